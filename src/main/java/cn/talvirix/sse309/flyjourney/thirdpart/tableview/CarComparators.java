/*
 * Supplies three comparators over ContactInfo, one per table column, each ordering rows by a
 * single field: contact name, then phone, then email. Each factory call returns a new instance
 * that holds no state, and its compare method just delegates to a per-column helper.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.tableview;

import cn.talvirix.sse309.flyjourney.model.ContactInfo;

import java.util.Comparator;

public class CarComparators {

    /**
     * Column 0 orders rows by contact name.
     */
    public static Comparator<ContactInfo> firstColumnComparator() {
        return new FirstColumnComparator();
    }

    public static Comparator<ContactInfo> secondColumnComparator() {
        return new SecondColumnComparator();
    }

    public static Comparator<ContactInfo> thirdColumnComparator() {
        return new ThirdColumnComparator();
    }

    private static class FirstColumnComparator implements Comparator<ContactInfo> {

        @Override
        public int compare(ContactInfo m1, ContactInfo m2) {
            return compareFirstColumn(m1, m2);
        }

        public int compareFirstColumn(ContactInfo m1, ContactInfo m2) {
            // Uses the natural compareTo order of the names; a null name on m1 throws
            // NullPointerException, so every row needs a value here.
            return m1.getContactName().compareTo(m2.getContactName());
        }
    }

    private static class SecondColumnComparator implements Comparator<ContactInfo> {

        @Override
        public int compare(ContactInfo m1, ContactInfo m2) {
            return compareSecondColumn(m1, m2);
        }

        public int compareSecondColumn(ContactInfo m1, ContactInfo m2) {
            // Same rule as the name column, applied to the phone value.
            return m1.getContactPhone().compareTo(m2.getContactPhone());
        }
    }

    private static class ThirdColumnComparator implements Comparator<ContactInfo> {

        @Override
        public int compare(ContactInfo m1, ContactInfo m2) {
            return compareThirdColumn(m1, m2);
        }

        public int compareThirdColumn(ContactInfo m1, ContactInfo m2) {
            // Same rule again, applied to the email value.
            return m1.getContactEmail().compareTo(m2.getContactEmail());
        }
    }
}
