// Stand-in for the host app's in-house Thor server status (not available here): the status handed with a successful answer; the code reads nothing from it.
package com.jalnelix.android.lib.protocol.thor;

public class ThorStatus {
}
