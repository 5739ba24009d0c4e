// Stand-in for Realm's RealmModel: marker for model classes.
package io.realm;

public interface RealmModel {
}
