/*
 * Creates a BindingAdapter for a model item by inflating the layout that matches its
 * EModelItemType and, for game items, its AppGameDataType. Each call inflates a new binding
 * without a parent and wraps it in an anonymous BindingAdapter whose apply sets the binding's view
 * model. Two of these subclasses also configure or release child widgets. A static list holds
 * adapters for the static destroy, which unbinds each one, nulls its variables, releases child
 * widgets and then empties the list.
 */
package com.samsung.android.baseview.bind;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.databinding.AppModelItemBinding;
import com.samsung.sgi.app.launcher.databinding.AppTop5ModelItemBinding;
import com.samsung.sgi.app.launcher.databinding.FolderModelItemBinding;
import com.samsung.sgi.app.launcher.databinding.GameModelItemBinding;
import com.samsung.sgi.app.launcher.databinding.NotificationWidgetViewBinding;
import com.samsung.sgi.app.launcher.databinding.Top5ExtendTileBinding;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel;

import java.util.LinkedList;
import java.util.List;

public class FactoryBindAdapter {

  private static final String TAG = FactoryBindAdapter.class.getSimpleName();

  /**
   * Static, so all factory instances share this one list. destroy walks it and then clears it.
   */
  private static final List<BindingAdapter<?,?>> mCache = new LinkedList<>();

  /**
   * Synchronized on this instance. It only delegates to getBindAdapterInternal, so it returns null
   * for item types that the switch does not handle.
   */
  public synchronized BindingAdapter<?,?> getBindAdapter(Context context, EModelItemType type, AppGameDataType appGameDataType) {
    final BindingAdapter<?, ?> bindingAdapter = getBindAdapterInternal(context, type, appGameDataType);
    return bindingAdapter;
  }

  /**
   * Synchronized on the class. Each cached binding is unbound first, then its variables and child
   * resources are cleared according to its concrete binding class, mirroring the destroy overrides
   * below. Bindings of any other class are only unbound.
   */
  public static synchronized void destroy() {

    for (BindingAdapter<?,?> adapter : mCache) {
      ViewDataBinding viewDataBinding = adapter.getBinder();
      viewDataBinding.unbind();
      if (viewDataBinding instanceof AppModelItemBinding) {
        ((AppModelItemBinding)viewDataBinding).setViewModel(null);
      } else if (viewDataBinding instanceof AppTop5ModelItemBinding) {
        ((AppTop5ModelItemBinding)viewDataBinding).setViewModel(null);
      } else if (viewDataBinding instanceof FolderModelItemBinding) {
        ((FolderModelItemBinding)viewDataBinding).setViewModel(null);
      } else if (viewDataBinding instanceof NotificationWidgetViewBinding) {
        ((NotificationWidgetViewBinding)viewDataBinding).setGameController(null);
        ((NotificationWidgetViewBinding)viewDataBinding).setViewModel(null);
        ((NotificationWidgetViewBinding)viewDataBinding).notificationWidgetContainer.setAdapter(null);
        ((NotificationWidgetViewBinding)viewDataBinding).tileWidgetContainer.destroy();
      } else if (viewDataBinding instanceof Top5ExtendTileBinding) {
        ((Top5ExtendTileBinding)viewDataBinding).setGameController(null);
        ((Top5ExtendTileBinding)viewDataBinding).setViewModel(null);
        ((Top5ExtendTileBinding)viewDataBinding).appWidgetCentered.destroy();
      } else if (viewDataBinding instanceof GameModelItemBinding) {
        ((GameModelItemBinding)viewDataBinding).setViewModel(null);
      }
    }
    // Clearing the list drops its references to every adapter and, through their bindings, their
    // views.
    mCache.clear();

  }

  /**
   * Picks the layout by type. Each inflate uses a null root with attachToRoot false, so the
   * returned view has no parent and no LayoutParams from its XML until it is added to a container.
   * Types outside the switch cases return null.
   */
  public BindingAdapter<?, ?> getBindAdapterInternal(Context context, EModelItemType type, AppGameDataType appGameDataType) {
    BindingAdapter<?, ?> adapter;

    switch (type) {
      case Application : {
        final AppModelItemBinding appModelItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.app_model_item,
                null,
                false);
        // This subclass only binds the model and inherits the base destroy. The ApplicationTop5,
        // Folder and plain game item subclasses follow the same pattern.
        adapter = new BindingAdapter<AppModelItem, AppModelItemBinding> (appModelItemBinding) {
          @Override
          public void apply(AppModelItem model) {
            getBinder().setViewModel(model);
          }
        };
        break;
      }
      case ApplicationTop5 : {
        final AppTop5ModelItemBinding appModelItemBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.app_top5_model_item,
                null,
                false);
        adapter = new BindingAdapter<AppModelItem, AppTop5ModelItemBinding> (appModelItemBinding) {
          @Override
          public void apply(AppModelItem model) {
            getBinder().setViewModel(model);
          }
        };
        break;
      }
      case Folder : {
        final FolderModelItemBinding binding =
            DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.folder_model_item,
                null,
                false);
        adapter = new BindingAdapter<FolderModelItem, FolderModelItemBinding> (binding) {
          @Override
          public void apply(FolderModelItem model) {
            getBinder().setViewModel(model);
          }
        };
        break;
      }
      case GameItem: {

        // Within GameItem the data type chooses one of three layouts. A null appGameDataType, as
        // passed by the two-argument getBindAdapter, or any other value gets the plain game item
        // layout.
        if (appGameDataType == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
          final NotificationWidgetViewBinding extendTileBinding =
              DataBindingUtil.inflate(LayoutInflater.from(context),
                  R.layout.notification_widget_view,
                  null,
                  false);
          adapter = new BindingAdapter<NotificationWidgetViewModel, NotificationWidgetViewBinding>(extendTileBinding) {
            @Override
            public void apply(NotificationWidgetViewModel model) {
              getBinder().setViewModel(model);

              // A new horizontal LinearLayoutManager is installed on every apply. Overriding
              // canScrollHorizontally to false keeps the items in a row while blocking user-driven
              // horizontal scrolling.
              getBinder().notificationWidgetContainer
                  .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                      return false;
                    }
                  });
              // The widget adapter comes from the model, so the list shows whatever adapter the
              // view model returns at the time of apply.
              getBinder().notificationWidgetContainer.setAdapter(model.getWidgetAdapter());
            }

            @Override
            public void destroy() {

              NotificationWidgetViewBinding binding = getBinder();
              binding.setGameController(null);
              binding.setViewModel(null);
              binding.notificationWidgetContainer.setAdapter(null);
              binding.tileWidgetContainer.destroy();
            }
          };
        } else if (appGameDataType == AppGameDataType.TOP5_EXTEND_TILE) {
          final Top5ExtendTileBinding top5ExtendTileBinding =
              DataBindingUtil.inflate(LayoutInflater.from(context),
                  R.layout.top5_extend_tile,
                  null,
                  false);
          adapter = new BindingAdapter<Top5ExtendTileViewModel, Top5ExtendTileBinding>(top5ExtendTileBinding) {
            @Override
            public void apply(Top5ExtendTileViewModel model) {
              getBinder().setViewModel(model);
            }

            @Override
            public void destroy() {

              Top5ExtendTileBinding binding = getBinder();
              binding.setGameController(null);
              binding.setViewModel(null);
              binding.appWidgetCentered.destroy();
            }
          };
        } else {
          final GameModelItemBinding gameModelItemBinding =
              DataBindingUtil.inflate(LayoutInflater.from(context),
                  R.layout.game_model_item,
                  null,
                  false);
          adapter = new BindingAdapter<GameModelItem, GameModelItemBinding> (gameModelItemBinding) {
            @Override
            public void apply(GameModelItem model) {
              getBinder().setViewModel(model);
            }
          };
        }
        break;
      }
      default: {
        adapter = null;
        break;
      }
    }
    return adapter;
  }

  /**
   * Passes a null AppGameDataType, so a GameItem request here always yields the plain game item
   * layout. The return type is the raw BindingAdapter.
   */
  public BindingAdapter getBindAdapter(Context context, EModelItemType type) {
    return getBindAdapter(context, type, null);
  }
}
