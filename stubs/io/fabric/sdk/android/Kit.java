// Stand-in for Fabric's Kit: no crash reporting here.
package io.fabric.sdk.android;

/** A kit, handed to {@link Fabric#with}. */
public abstract class Kit {
}
