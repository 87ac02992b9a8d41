/*
 * Static checks and conversions for strings: regex validators for input formats such as phone
 * numbers, amounts, e-mail, postal codes and ID numbers, null and blank tests, URL encoding for
 * non-ASCII text, light HTML handling, and conversion between half-width and full-width
 * characters. The validators call matches on their argument, so passing null throws
 * NullPointerException, whereas the conversion helpers return null or empty input unchanged
 * through isEmpty2.
 */
package cn.talvirix.sse309.flyjourney.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provide static string manipulation methods.
 */
public class StringUtil {
    /**
     * Prevents instantiation.
     */
    public StringUtil() {
        // The constructor is public but always throws, so any attempt to create an instance fails.
        throw new AssertionError();
    }
    public static boolean isNullString(String str){
        // Also treats the literal text "null" as null.
        return (str==null||str.equals("null"));
    }
    /**
     * Pure Chinese character or letter.
     */
    public static Boolean isChineseOrWord(String checkedString) {
        // The class covers U+4E00 to U+9FA5 plus word characters (letters, digits, underscore);
        // the + rejects an empty string.
        return checkedString.matches("[\u4e00-\u9fa5\\w]+");
    }

    /**
     * Alphanumeric underline characters.
     */
    public static Boolean isAlphanumeric(String checkedString) {
        return checkedString.matches("[A-Za-z0-9_]+");
    }

    public static Boolean isValidPassword(String checkedString) {
        // The trimmed text must be non-empty but the length counts surrounding spaces, so "  abcd"
        // passes with length 6.
        return !checkedString.trim().isEmpty() && checkedString.length() >= 6;
    }

    public static Boolean isValidPhone(String checkedString) {
        // matches needs the whole string: 1, then one of 3, 4, 5, 7 or 8, then nine digits, eleven
        // characters in total.
        return checkedString.matches("^1(3|5|7|8|4)\\d{9}");
    }

    public static Boolean isPhonePrefixed(String checkedString) {
        // Same prefix rule, but the last nine characters may be any non-whitespace, so
        // "13abcdefghi" matches.
        return checkedString.matches("^1(3|5|7|8|4)\\S{9}");
    }

    public static Boolean isDecimal(String checkedString) {
        // Digits with an optional point and at most two decimals: "12", "12." and "12.34" pass,
        // "12.345" and ".5" fail.
        return checkedString.matches("^[0-9]+\\.{0,1}[0-9]{0,2}$") && !checkedString.isEmpty();
    }

    public static Boolean isEmail(String checkedString) {
        // [\\w[.-]] is the union of word characters, dot and hyphen, allowed on both sides of @;
        // the part after the last dot must be word characters only.
        return checkedString.matches("[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+");
    }

    public static Boolean isPostalCode(String checkedString) {
        // A digit followed by five more digits, so exactly six digits.
        return checkedString.matches("^[0-9]\\d{5}") && !checkedString.isEmpty();
    }

    public static Boolean isIdCard(String checkedString) {
        // Either 15 or 18 characters, all digits except the last, which may also be a letter.
        return checkedString.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])") && (checkedString.length() > 0);
    }

    /**
     * Whitespace-only text counts as blank here, while isEmpty2 treats it as non-empty.
     */
    public static boolean isBlank(String str) {
        return null == str || str.trim().length() == 0;
    }

    public static boolean isEmpty2(CharSequence str) {
        return (str == null) || (str.length() == 0);
    }

    public static String valueOf(Object obj) {
        // Null becomes an empty string; strings are returned as is and other objects through
        // toString.
        return (obj == null) ? "" : (obj instanceof String) ? (String) obj : obj.toString();
    }


    public static String capitalize(String s) {
        if (isEmpty2(s)) {
            return s;
        }
        char c = s.charAt(0);
        // A string whose first character is not a letter, or is already upper case, is returned as
        // the same instance.
        if (!Character.isLetter(c) || Character.isUpperCase(c)) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        sb.append(Character.toUpperCase(c)).append(s.substring(1));
        return sb.toString();
    }

    public static String urlEncode(String str) {
        String encode = str;
        if (!isEmpty2(str)) {
            // Equal byte and char counts mean every char encodes to a single byte, as with plain
            // ASCII, so the string is returned unencoded; under UTF-8, "a b" stays as is while
            // "café" is percent-encoded.
            if (str.getBytes().length != str.length()) {
                try {
                    encode = URLEncoder.encode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
                }
            }
        }
        return encode;
    }

    public static String urlEncodeSafe(String str, String defaultValue) {
        // Empty or null input is returned as is rather than replaced by defaultValue; defaultValue
        // comes back only if encoding throws.
        String encode = defaultValue;
        if (!isEmpty2(str)) {
            if (str.getBytes().length == str.length()) {
                return str;
            }
            try {
                encode = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        } else {
            encode = str;
        }
        return encode;
    }

    public static String extractLinkText(String str) {
        String text = "";
        if (isEmpty2(str)) {
            return text;
        }
        // Matches the whole string case-insensitively and captures the text between an <a ...> tag
        // and </a>, e.g. "<a href='x'>Home</a>" gives "Home"; text without such a link, or
        // containing a line break, is returned unchanged.
        Matcher matcher = Pattern.compile(".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*", Pattern.CASE_INSENSITIVE).matcher(str);
        if (matcher.matches()) {
            text = matcher.group(1);
        } else {
            text = str;
        }
        return text;
    }

    public static String unescapeHtml(String str) {
        if (isEmpty2(str)) {
            return str;
        }
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;" and is not decoded
        // twice.
        String text = str.replaceAll("&lt;", "<");
        text = text.replaceAll("&gt;", ">");
        text = text.replaceAll("&amp;", "&");
        text = text.replaceAll("&quot;", "\"");
        return text;
    }

    public static String toHalfWidth(String str) {
        if (isEmpty2(str))
            return str;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == (char) 12288) {
                /**
                 * IDEOGRAPHIC SPACE(U+3000)=>SPACE(U+0020)
                 */
                chars[i] = (char) 32;
            } else if (chars[i] >= (char) 65281 && chars[i] <= (char) 65374) {
                /**
                 * "！"===>"!" [")" => ")"],from [0xFF01,0xFF5E] to [0x21,0x7E] .
                 */
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    public static String toFullWidth(String str) {
        if (isEmpty2(str))
            return str;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Inverse of toHalfWidth: space becomes U+3000 and printable ASCII 33 to 126 shifts up
            // by 65248, e.g. 'A' (65) becomes U+FF21; other characters are kept.
            if (chars[i] == (char) 32) {
                chars[i] = (char) 12288;
            } else if (chars[i] >= (char) 33 && chars[i] <= (char) 126) {
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }
}
