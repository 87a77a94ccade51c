// Stand-in for com.nbsp.materialfilepicker.filter.HiddenFilter (materialfilepicker, not served
// here; the code also named it e.n.a.b.b). Written from the callers.
package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 * Accepts what is not hidden.
 */
public class HiddenFilter implements FileFilter, Serializable {

    @Override
    public boolean accept(File f) {
        return !f.isHidden();
    }
}
