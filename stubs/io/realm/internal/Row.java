// Stand-in for Realm's Row: the in-memory store has no rows, so the mediator is handed null.
package io.realm.internal;

public interface Row {
}
