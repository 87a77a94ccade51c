package app.bottomsheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

import app.bottomsheet.adapter.listener.OnItemClickListener;
import app.bottomsheet.adapter.listener.OnLoadMoreListener;
import app.bottomsheet.databinding.MyCustomProgressItemBinding;
import app.bottomsheet.databinding.WatcfaceListItemBinding;

import dev.galrolor.gts_watchface.DataBinderMapperImpl;
import dev.galrolor.gts_watchface.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of watch faces. A null item at the end stands for the loading indicator shown while the
 * next page is fetched.
 */
public class WatchFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private final List<WatchFace> items = new ArrayList<>();
    private final DataBinderMapperImpl binderMapper = new DataBinderMapperImpl();

    private RecyclerView clickRecyclerView;
    private OnItemClickListener<WatchFace> onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Item count when the next page was last asked for, -1 when not asked since the last
     * removeAll. Layout passes report a scroll too, so without it an empty last page (which only
     * hides the loading item again) would ask for the next page for ever.
     */
    private int loadMoreItemCount = -1;

    /**
     * Appends a page of faces, dropping the loading item first.
     */
    public void addItems(List<WatchFace> newItems) {
        hiddenLoading();
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    /**
     * Inserts a face at the given position; a position past the end appends it.
     */
    public void addItemToPosition(WatchFace item, int pos) {
        if (pos > items.size()) {
            pos = items.size();
        }
        items.add(pos, item);
        notifyItemInserted(pos);
    }

    public void removeAll() {
        items.clear();
        loadMoreItemCount = -1;
        notifyDataSetChanged();
    }

    /**
     * Adds the loading item at the end, unless it is already there.
     */
    public void showLoading() {
        if (!isLoading()) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Removes the loading item, if shown.
     */
    public void hiddenLoading() {
        if (isLoading()) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    private boolean isLoading() {
        return !items.isEmpty() && items.get(items.size() - 1) == null;
    }

    /**
     * Inserts a face keeping the order chosen by the "sortBy" preference: "count" puts the most
     * downloaded first, otherwise ("createDate") the newest comes first. Faces that compare equal
     * keep their arrival order. The loading item is dropped first, since a page has arrived.
     */
    public void sortList(WatchFace item) {
        hiddenLoading();
        boolean byCount = "count".equals(PrefManager.getInstance().getString("sortBy", "createDate"));
        int pos = 0;
        while (pos < items.size()) {
            WatchFace other = items.get(pos);
            long itemKey = byCount ? item.getCount() : item.getCreateDate();
            long otherKey = byCount ? other.getCount() : other.getCreateDate();
            if (itemKey > otherKey) {
                break;
            }
            pos++;
        }
        items.add(pos, item);
        notifyItemInserted(pos);
    }

    /**
     * Asks the load-more listener for the next page once the last item is visible; not while the
     * loading item is shown, nor twice for the same items.
     */
    public void endLessScrolled(RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int itemCount = items.size();
                if (onLoadMoreListener == null || itemCount == 0 || isLoading()
                        || itemCount == loadMoreItemCount) {
                    return;
                }
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null
                        && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
                    loadMoreItemCount = itemCount;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Item clicks report the position of the clicked view in the given RecyclerView, and its item.
     */
    public void setOnClickItemListener(RecyclerView rv, OnItemClickListener<WatchFace> listener) {
        this.clickRecyclerView = rv;
        this.onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.my_custom_progress_item, parent, false);
            holder = new LoadingViewHolder(view, (MyCustomProgressItemBinding)
                    binderMapper.getDataBinder(null, view, R.layout.my_custom_progress_item));
        } else {
            View view = inflater.inflate(R.layout.watcface_list_item, parent, false);
            holder = new ItemViewHolder(view, (WatcfaceListItemBinding)
                    binderMapper.getDataBinder(null, view, R.layout.watcface_list_item));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = clickedPosition(view);
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClickItem(pos, items.get(pos));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = clickedPosition(view);
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onLongClickItem(pos, items.get(pos));
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    /**
     * Adapter position of a clicked item view, or NO_POSITION when nobody listens.
     */
    private int clickedPosition(View view) {
        if (onItemClickListener == null || clickRecyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        return clickRecyclerView.getChildAdapterPosition(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            WatchFace item = items.get(position);
            WatcfaceListItemBinding binding = ((ItemViewHolder) holder).binding;
            binding.title.setText(item.getTitle());
            Glide.with(holder.itemView)
                    .load(FirebaseStorage.getInstance().getReference().child(item.getImage()))
                    .into(binding.preview);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final WatcfaceListItemBinding binding;

        ItemViewHolder(View view, WatcfaceListItemBinding binding) {
            super(view);
            this.binding = binding;
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        final MyCustomProgressItemBinding binding;

        LoadingViewHolder(View view, MyCustomProgressItemBinding binding) {
            super(view);
            this.binding = binding;
        }
    }
}
