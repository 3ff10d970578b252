// Stand-in for Google Play services: the API client type.
// Only used as a field type here; it has no members.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
