// Stand-in for stickyheaders' StickyHeaderLayoutManager (not served): a vertical linear list.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

/**
 * Headers scroll with their section instead of sticking to the top. LinearLayoutManager keeps no
 * use of the Context its constructor takes, so none is needed.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }
}
