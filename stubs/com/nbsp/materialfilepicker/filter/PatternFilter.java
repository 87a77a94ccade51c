// Stand-in for com.nbsp.materialfilepicker.filter.PatternFilter (materialfilepicker, not served
// here). Written from the callers.
package com.nbsp.materialfilepicker.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Accepts a file whose name matches the pattern. A directory is accepted as it is, unless
 * directoriesFilter is true: then its name must match too.
 */
public class PatternFilter implements FileFilter, Serializable {
    private final Pattern pattern;
    private final boolean directoriesFilter;

    public PatternFilter(Pattern pattern, boolean directoriesFilter) {
        this.pattern = pattern;
        this.directoriesFilter = directoriesFilter;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory() && !directoriesFilter) {
            return true;
        }
        return pattern.matcher(f.getName()).matches();
    }
}
