// Stand-in for Realm's DynamicRealm: only used as the migration's parameter type.
package io.realm;

public class DynamicRealm {
}
