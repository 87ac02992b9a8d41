/*
 * Empty package-private class with no members and no behaviour.
 */
package cn.talvirix.sse309.flyjourney.thirdpart.tableview;

class TableViewPlaceholder {
}
