/*
 * Base for items in the launcher model: each one carries an id, the id of its container, a title,
 * a component name, a badge count, a grid position with spans, an edit flag and a layout type. The
 * setters for text, badge count, edit flag and layout type notify data binding observers, while
 * the other setters change their field without notifying. Subclasses supply the item type and
 * decide how a visitor walks them.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.content.ComponentName;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.samsung.sgi.app.launcher.core.model.holder.IIdentifier;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.game.gameutils.compare.ITitle;

public abstract class ModelItem extends BaseObservable implements IIdentifier, ITitle {
    private static final String TAG = ModelItem.class.getSimpleName();
    private int mId;
    /**
     * Starts at -1, and only assign or setContainerId replace it.
     */
    private int mContainerId = -1;
    private String mText;
    public ComponentName mComponentName;
    private int mBadgeCount;
    private LayoutParamsModel m_LayoutParams;
    private boolean edit;
    private ELayoutType mLayoutType;

    /**
     * Copies every field except the edit flag, and the source must have non-null layout
     * parameters. The layout parameters are cloned rather than shared, but the component name
     * object is shared by reference.
     */
    public void assign(ModelItem model) {
        mContainerId = model.getContainerId();
        mId = model.getId();
        m_LayoutParams = model.getLayoutParams().clone();
        mText = model.getText();
        mComponentName = model.getComponentName();
        mBadgeCount = model.getBadgeCount();
        mLayoutType = model.getLayoutType();
    }

    abstract public EModelItemType getType();

    public abstract boolean accept(BaseVisitor visitor, int screenId);

    /**
     * Copies column, row and both spans into this item's own instance, which is created on first
     * use, so the argument object is never kept. Later edits to the argument do not reach this
     * item, and a null argument throws.
     */
    public void setLayoutParams(LayoutParamsModel aLayoutParams) {
        if (m_LayoutParams == null) {
            m_LayoutParams = new LayoutParamsModel();
        }
        m_LayoutParams.setColumn(aLayoutParams.getColumn());
        m_LayoutParams.setRow(aLayoutParams.getRow());
        m_LayoutParams.setSpanX(aLayoutParams.getSpanX());
        m_LayoutParams.setSpanY(aLayoutParams.getSpanY());
    }

    @Bindable
    public LayoutParamsModel getLayoutParams() {
        return m_LayoutParams;
    }

    @Override
    public int getId() {
        return mId;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public void setId(int aId) {
        mId = aId;
    }

    public void setContainerId(int aContainerId) {
        mContainerId = aContainerId;
    }

    @Override
    public int hashCode() {
        return getId() * 31;
    }

    @Bindable
    @Override
    public String getText() {
        return mText;
    }

    // The numbers passed to notifyPropertyChanged are data binding property ids
    public void setText(String aText) {
        mText = aText;
        notifyPropertyChanged(39);
    }

    public void setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
    }

    @Bindable
    public ComponentName getComponentName() {
        return mComponentName;
    }

    public void setBadgeCount(int count) {
        this.mBadgeCount = count;
        notifyPropertyChanged(4);
    }

    @Bindable
    public int getBadgeCount() {
        return mBadgeCount;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        // getType is called here, so a subclass whose getType throws has to override toString.
        builder.append(" id=").append(mId)
                .append(" pckg=" + mComponentName)
                .append(" container=").append(mContainerId)
                .append(" type=").append(getType())
                .append(" layout=").append(m_LayoutParams)
                .append(" layoutType=").append(getLayoutType())
        ;
        return builder.toString();
    }

    @Bindable
    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyPropertyChanged(10);
    }

    @Bindable
    public ELayoutType getLayoutType() {
        return mLayoutType;
    }

    public void setLayoutType(ELayoutType layoutType) {
        mLayoutType = layoutType;
        notifyPropertyChanged(22);
    }

}
