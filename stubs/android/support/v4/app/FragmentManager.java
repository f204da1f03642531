// Stand-in for the support library's FragmentManager and FragmentTransaction, over the framework's.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public Transaction beginTransaction() {
        return new Transaction(manager.beginTransaction());
    }

    public static class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces what the container shows with the fragment. */
        public Transaction replace(int containerId, Fragment fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Commits; the framework runs it on the main thread. */
        public int commit() {
            return transaction.commit();
        }
    }
}
