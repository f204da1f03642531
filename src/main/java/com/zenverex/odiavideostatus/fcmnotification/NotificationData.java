/*
 * Mutable holder for one notification's title, message, image, video, action and destination, all
 * kept as strings. Both handlers in the messaging service fill it through the setters and pass it
 * to NotificationHelper. Every field starts null and stays null unless it is set.
 */
package com.zenverex.odiavideostatus.fcmnotification;

public final class NotificationData {
    /**
     * Every setter accepts null, which the service passes for any key missing from the data
     * payload.
     */
    private String action;

    private String destination;

    private String image;

    private String message;

    private String title;

    private String video;

    public final String getAction() {
        return this.action;
    }

    public final String getDestination() {
        return this.destination;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVideo() {
        return this.video;
    }

    public final void setAction(String str) {
        this.action = str;
    }

    public final void setDestination(String str) {
        this.destination = str;
    }

    public final void setImage(String str) {
        this.image = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setVideo(String str) {
        this.video = str;
    }
}
