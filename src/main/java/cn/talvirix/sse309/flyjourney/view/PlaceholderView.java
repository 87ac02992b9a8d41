/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.talvirix.sse309.flyjourney.view;

class PlaceholderView {
}
