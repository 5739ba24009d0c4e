// Stand-in for the ads SDK's InitializationStatus: carries nothing; no caller reads it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
