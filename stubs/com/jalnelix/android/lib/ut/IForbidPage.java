// Stand-in for the host app's in-house tracking marker (not available here): marks a screen that is not tracked as a page of its own.
package com.jalnelix.android.lib.ut;

public interface IForbidPage {
}
