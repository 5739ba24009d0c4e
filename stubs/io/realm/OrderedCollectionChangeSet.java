// Stand-in for Realm's OrderedCollectionChangeSet (listeners here receive null).
package io.realm;

public interface OrderedCollectionChangeSet {
}
