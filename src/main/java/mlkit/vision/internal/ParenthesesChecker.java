/*
 * Tests whether a string is s or is s wrapped in one outer pair of parentheses, with whitespace
 * allowed inside the pair.
 */
package mlkit.vision.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class ParenthesesChecker {
    public static boolean isWrappedIn(String current, String s) {
        // An exact match needs no parentheses at all.
        if(current.equals(s)) return true;
        int depth = 0;
        if(current.length() == 0) return false;
        int loop = 0;
        while(loop < current.length()) {
            char c = current.charAt(loop);
            int i = loop + 1;
            // The first character must open the group.
            if(loop == 0 && c != '(') return false;
            if(c == '(') {
                depth++;
            } else if(c == ')') {
                depth--;
                // Depth reaching zero before the last character means the outer pair closes early.
                // For "(a)(b)" it reaches zero at index 2 of 6, so the result is false.
                if(depth == 0 && loop != current.length() - 1) return false;
            }
            loop = i;
        }
        // Unbalanced input such as "((a)" ends with depth 1 and falls through to false.
        if(depth == 0) {
            String substring = current.substring(1, current.length() - 1);
            // trim whitespace from both ends
            int start = 0;
            int end = substring.length() - 1;
            int middle = 0;
            // Middle is 0 while leading blanks are skipped and 1 while trailing blanks are
            // skipped. Example: "( ab )" gives inner " ab ", trimmed to "ab", which then equals s
            // = "ab".
            while(start <= end) {
                char charAt = substring.charAt(middle == 0? start : end);
                // isSpaceChar also counts Unicode space separators such as no-break space, which
                // isWhitespace does not.
                boolean isWhitespace = Character.isWhitespace(charAt) || Character.isSpaceChar(charAt);
                if(middle == 0) {
                    if(!isWhitespace) {
                        middle = 1;
                    } else {
                        start++;
                    }
                } else if(!isWhitespace) {
                    break;
                } else {
                    end--;
                }
            }
            return Intrinsics.areEqual(substring.subSequence(start, end + 1).toString(), s);
        }
        return false;
    }
}
