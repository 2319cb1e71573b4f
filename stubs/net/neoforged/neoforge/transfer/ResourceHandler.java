// Stand-in for the host interface net.neoforged.neoforge.transfer.ResourceHandler: indexed slots of resources that can be
// inserted into and extracted from within a transaction.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface ResourceHandler<T> {
    int size();

    T getResource(int index);

    long getAmountAsLong(int index);

    int insert(int index, T resource, int amount, Transaction transaction);

    int extract(int index, T resource, int amount, Transaction transaction);
}
