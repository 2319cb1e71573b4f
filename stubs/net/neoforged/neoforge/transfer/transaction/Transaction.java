// Stand-in for the host class net.neoforged.neoforge.transfer.transaction.Transaction: changes made within it are undone,
// last first, when it closes without commit.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public class Transaction implements AutoCloseable {
    private final List<Runnable> rollbacks = new ArrayList<>();
    private boolean committed;

    public static Transaction openRoot() {
        return new Transaction();
    }

    public void onRollback(Runnable rollback) {
        this.rollbacks.add(rollback);
    }

    public void commit() {
        this.committed = true;
    }

    @Override
    public void close() {
        if (!this.committed) {
            for (int i = this.rollbacks.size() - 1; i >= 0; i--) {
                this.rollbacks.get(i).run();
            }
        }
    }
}
