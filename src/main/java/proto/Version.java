/*
 * Parses a dotted version string into at most four numeric parts, ignoring any extra parts and
 * leaving missing or unparseable parts at zero, and prints them back in dotted form.
 */
package proto;

import android.text.TextUtils;

public class Version {

    public final long[] parts = new long[4];

    public Version(String version) {
        //a.b.c.d
        if (TextUtils.isEmpty(version)) return;

        String[] p = version.split("\\.");
        int n = Math.min(4, p.length);

        for (int i = 0; i < n; i++) {
            try {
                long v = Long.parseLong(p[i]);
                parts[i] = v;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (long part : parts) {
            s.append(part).append(".");
        }
        //a.b.c.d
        String v = s.toString();
        return v.substring(0, v.length() - 1);
    }
}
