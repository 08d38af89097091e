// Stand-in for KJFrame's HttpConfig (not served here): only the members this app sets.
package org.kymjs.kjframe.http;

public class HttpConfig {
    public int cacheTime;
}
