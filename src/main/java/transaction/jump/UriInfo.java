/*
 * Holds the scheme, host, path and query map that UriUtils.parseUri extracts from a Uri. Only the
 * query map has a getter; the other three fields can be set but not read here.
 */
package transaction.jump;

import androidx.collection.SimpleArrayMap;

public class UriInfo {
    private String scheme;
    private String host;
    private String path;
    private SimpleArrayMap<String, String> queryParams;

    public SimpleArrayMap<String, String> getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(SimpleArrayMap<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
