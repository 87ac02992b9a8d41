package cn.talvirix.sse309.flyjourney.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to encapsulate adapters which have headers or footers
 * @param <T>
 *          Type of the wrapped adapter
 */
public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run from -1000 upward and footer types from -2000 upward. Types from the
     * wrapped adapter must stay outside these ranges, or they would be taken for headers or
     * footers.
     */
    private static final int HEADER_VIEW_TYPE_BASE = -1000;
    private static final int FOOTER_VIEW_TYPE_BASE = -2000;
    /**
     * List order is display order; row i of the header block is headers.get(i).
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private final T wrappedAdapter;

    /**
     * Constructor which uses a normal adapter for parameter
     * @param wrappedAdapter
     *          Adapter showing the items between headers and footers
     */
    public HeaderFooterAdapter(T wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Get wrapped adapter
     * @return
     *          Wrapped adapter
     */
    public T getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Add a new header view
     * @param view
     *          Header view, must not be null
     */
    public void addHeader(@android.support.annotation.NonNull View view) {
        // A null view is refused at once rather than failing later when its holder is built.
        if (view == null) {
            throw new IllegalArgumentException("You can't have a null header!");
        }
        // Adding a view does not notify the list, so the caller must refresh it.
        headers.add(view);
    }

    /**
     * Add a new footer view
     * @param view
     *          Footer view, must not be null
     */
    public void addFooter(@android.support.annotation.NonNull View view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't have a null footer!");
        }
        footers.add(view);
    }

    /**
     * Set headers' visibility
     * @param visible
     *          Whether headers are shown
     */
    public void setHeadersVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE so hidden headers take no space, but their rows are
        // still counted.
        for (View view : headers) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Set footers' visibility
     * @param visible
     *          Whether footers are shown
     */
    public void setFootersVisible(boolean visible) {
        for (View view : footers) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Get the number of headers
     * @return
     *          Number of headers
     */
    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Get the number of footers
     * @return
     *          Number of footers
     */
    public int getFooterCount() {
        return footers.size();
    }

    /**
     * Get the header view
     * @param index
     *          Index of the header
     * @return
     *          Header view, or null if the index is too large
     */
    public View getHeaderView(int index) {
        // A negative index is not checked and throws.
        return index < headers.size() ? headers.get(index) : null;
    }

    /**
     * Get the footer view
     * @param index
     *          Index of the footer
     * @return
     *          Footer view, or null if the index is too large
     */
    public View getFooterView(int index) {
        return index < footers.size() ? footers.get(index) : null;
    }

    private boolean isHeaderType(int viewType) {
        // The checks cover -1000 up to -1000 + count - 1; with 3 headers, that is -1000 to -998.
        return viewType >= HEADER_VIEW_TYPE_BASE && viewType < headers.size() - 1000;
    }

    private boolean isFooterType(int viewType) {
        // The checks cover -2000 up to -2000 + count - 1; with 2 footers, that is -2000 to -1999.
        return viewType >= FOOTER_VIEW_TYPE_BASE && viewType < footers.size() - 2000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header check runs first; the two ranges never overlap while there are fewer than
        // 1000 footers.
        if (isHeaderType(viewType)) {
            // This gives back the header index: -998 + 1000 = 2.
            viewType = Math.abs(viewType + 1000);
            View headerView = headers.get(viewType);
            holder = new HeaderViewHolder(this, headerView);
        } else if(isFooterType(viewType)) {
            // This gives back the footer index: -1999 + 2000 = 1.
            viewType = Math.abs(viewType + 2000);
            View footerView = footers.get(viewType);
            holder = new FooterViewHolder(this, footerView);
        } else {
            // Any other type goes to the wrapped adapter unchanged.
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not bound, since their views are added whole; item rows
        // are shifted back by the header count.
        if (position >= headers.size() && position < headers.size() + wrappedAdapter.getItemCount()) {
            wrappedAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        // Rows are laid out as headers, then items, then footers.
        return headers.size() + wrappedAdapter.getItemCount() + footers.size();
    }

    // Headers use view types from -1000 and footers from -2000, offset by their index
    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, position 8 is footer 1 and gets type 8 - 2000 - 2 - 5 =
        // -1999.
        return position < headers.size()
                ? position - 1000
                : (position < headers.size() + wrappedAdapter.getItemCount()
                    ? wrappedAdapter.getItemViewType(position - headers.size())
                    : position - 2000 - headers.size() - wrappedAdapter.getItemCount());
    }
}
