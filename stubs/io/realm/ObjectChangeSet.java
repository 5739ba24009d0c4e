// Stand-in for Realm's ObjectChangeSet (listeners here receive null).
package io.realm;

public interface ObjectChangeSet {
}
