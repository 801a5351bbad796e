/*
 * Generic RecyclerView adapter that keeps a list of dialog models and leaves row layout and
 * binding to subclasses. A subclass supplies a layout id for each model type and a ViewApplier.
 * Each new holder gets its own applier, which fills the row from a model on bind and cleans up on
 * recycle. A click on a row is turned into the holder's current adapter position and passed to the
 * item click listener. The model list is kept by reference, so removals change the caller's list
 * directly.
 */
package com.samsung.android.dialog.compnent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.model.BaseDialogModel;

import java.util.List;

public abstract class BaseAdapter<Model extends BaseDialogModel,VA extends ViewApplier>
        extends RecyclerView.Adapter<BaseViewHolder<VA>> {

    private static final String TAG = BaseAdapter.class.getSimpleName();

    private List<Model> models;
    private OnItemClickListener onItemClickListener;


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns -1 here, so unless a subclass overrides it every row uses
        // TYPE.Item. Any other value is used as an index into TYPE's ordinals.
        BaseDialogModel.TYPE [] types = BaseDialogModel.TYPE.values();
        BaseDialogModel.TYPE type = BaseDialogModel.TYPE.Item;
        if (viewType != -1) {
            type = types[viewType];
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(type), parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(v, getViewApplier(parent.getContext()));
        setOnClickListener(v, baseViewHolder);
        return baseViewHolder;
    }
    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    private void setOnClickListener(final View view,final BaseViewHolder viewHolder) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getOnItemClickListener() != null){
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays correct after removals. A holder no longer in the adapter gives -1,
                    // which the range check drops.
                    int idTemp = viewHolder.getAdapterPosition();
                    if (idTemp >=0 && idTemp < getItemCount()) {
                        getOnItemClickListener().onClick(idTemp);
                    }
                }

            }
        });

    }

    private OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener){
        onItemClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Model model = models.get(position);
        holder.getViewApplier().apply(model);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.getViewApplier().onRecycle();
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }
    public void setModels(List<Model> items) {
        this.models = items;
        notifyDataSetChanged();
    }

    public List<Model> getModels() {
		return models;
	}

    public void removeById(int id) {
        Model last = null;
        int i = 0;
        // Linear scan for the first model with the given id. If none matches, nothing is removed
        // and no notification is sent.
        for (i = 0; i < models.size(); i++){
            if (models.get(i).getId() == id){
                last = models.get(i);
                break;
            }
        }
        if (last != null){
            models.remove(i);
            notifyItemRemoved(i);
        }
    }

	public void removeByIndex(int indexItem) {
		if (indexItem >= 0 && indexItem < models.size()) {
			models.remove(indexItem);
			notifyItemRemoved(indexItem);
		}
	}

    public Model getModelItem(int id){
        if (id >= 0  && id < models.size()){
            return models.get(id);
        }
        return null;
    }

    protected abstract int getLayoutId(BaseDialogModel.TYPE type);

    protected abstract ViewApplier getViewApplier(Context context);
}
