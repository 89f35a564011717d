/*
 * Recharge screen with two package grids, one priced in money (type 0) and one priced in diamonds
 * (type 1), and the wallet balance in the title. onCreate builds the views and asks the presenter
 * for the config, which comes back through showRechargeConfig. Tapping a package opens a dialog,
 * and its pay button calls presenter.recharge. The presenter answers through startPayment, which
 * either finishes at once for diamonds or hands the params to PayService for type 0, and each
 * success fetches the balance again. The diamond field caches the last fetched balance, and the
 * pay button checks it before spending diamonds.
 */
package com.bellenor.clover.pay.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.ClickThrottle;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.torletor.constanst.Constant;
import com.torletor.pay.PayListener;
import com.torletor.pay.PayParamsBean;
import com.torletor.pay.PayService;
import com.torletor.pay.WeiXinPayParamsBean;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.bizlib.widget.WalletDetailTitle;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.pay.R;
import com.bellenor.clover.pay.record.RecordListActivity;
import com.bellenor.clover.pay.service.PayServiceImpl;
import com.bellenor.clover.pay.type.RechargeConfig;
import com.bellenor.clover.service.pay.CashDetail;
import com.bellenor.clover.service.pay.IPayService;

import java.util.ArrayList;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, RechargeContract.View {

  private RecyclerView rmbList;
  private RecyclerView diamondList;
  private RechargeAdapter rmbAdapter;
  private RechargeAdapter diamondAdapter;
  private WalletDetailTitle walletTitle;
  private TextView detailTv;
  private CustomDialog dialog;
  /**
   * Last diamond count from refreshCashDetail. It stays 0 until the first response arrives, so
   * until then any positive diamond price is refused as not enough.
   */
  private long diamond;
  /**
   * Item backgrounds chosen by position, indexes 0 to 5. Positions 6 and above get no background
   * call and keep whatever background the view already has.
   */
  private ArrayList<Integer> bgResIds = new ArrayList<>(6);

  @Override
  @NonNull
  protected BasePresenter createPresenter() {
    // Delegates to newPresenter, which is protected, so a subclass can override it to supply
    // another presenter.
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pay_activity_recharge);
    // The views and adapters must exist before loadConfig runs, because its result is applied
    // through the adapters.
    initViews();
    ((RechargeContract.Presenter) presenter).loadConfig();
  }

  private void initViews() {
    initTitle();
    detailTv = (TextView)findViewById(R.id.recharge_detail_tv);
    detailTv.setOnClickListener(this);

    rmbList = (RecyclerView)findViewById(R.id.rmb_recharge_list);
    // Three columns per row. Both grids use the same spacing: 18dp above each item and 4dp on each
    // side.
    rmbList.setLayoutManager(new GridLayoutManager(this, 3));
    // The second argument is the adapter type, 0 for the money grid and 1 for the diamond grid. It
    // controls item styling and is passed on as the recharge type.
    rmbAdapter = new RechargeAdapter(RechargeActivity.this, 0);
    rmbList.setAdapter(rmbAdapter);
    rmbList.addItemDecoration(new SpaceDecoration(Tools.getPixelByDip(18), Tools.getPixelByDip(4)));

    diamondList = (RecyclerView)findViewById(R.id.diamond_recharge_list);
    diamondList.setLayoutManager(new GridLayoutManager(this, 3));
    diamondAdapter = new RechargeAdapter(RechargeActivity.this, 1);
    diamondList.setAdapter(diamondAdapter);
    diamondList.addItemDecoration(new SpaceDecoration(Tools.getPixelByDip(18), Tools.getPixelByDip(4)));
    bgResIds.add(R.drawable.icon_recharge_item_bg1);
    bgResIds.add(R.drawable.icon_recharge_item_bg2);
    bgResIds.add(R.drawable.icon_recharge_item_bg3);
    bgResIds.add(R.drawable.icon_recharge_item_bg4);
    bgResIds.add(R.drawable.icon_recharge_item_bg5);
    bgResIds.add(R.drawable.icon_recharge_item_bg6);
  }

  private void initTitle() {
    walletTitle = (WalletDetailTitle)findViewById(R.id.wallet_title);
    walletTitle.setLeftBtnListener(new View.OnClickListener() {
      @Override
      @TransformedDCSDK
      public void onClick(View v) {
        // When Monitor.onViewClick reports the click, the handler's own action is skipped.
        // onViewClickEnd is called on both paths, and every click handler here follows the same
        // pattern.
        if (Monitor.onViewClick(v)) {
          Monitor.onViewClickEnd(null);
        } else {
          finish();
          Monitor.onViewClickEnd(null);
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fetched again on every resume, so the title and the cached diamond count update each time
    // the screen returns to the foreground.
    refreshCashDetail();
  }

  private void refreshCashDetail() {
    new PayServiceImpl().requestCashDetail(new IPayService.CashDetailListener() {
      @Override
      public void onResponse(CashDetail cashDetail) {
        // A null detail leaves both the title and the cached diamond count unchanged.
        if (cashDetail != null) {
          walletTitle.setGoldAndDiamond(cashDetail.getGold(), cashDetail.getDiamond());
          diamond = cashDetail.getDiamond();
        }
      }
    });
  }

  @Override
  public void showRechargeConfig(RechargeConfig config) {
    if (config != null) {
      // Each map entry becomes one grid item. The key is the price text, and the list holds the
      // coin value with an optional reward as its second element. Item order follows the map's
      // iteration order.
      rmbAdapter.setItems(new ArrayList<Map.Entry<String, ArrayList<Integer>>>(config.getRmb().entrySet()));
      diamondAdapter.setItems(new ArrayList<Map.Entry<String, ArrayList<Integer>>>(config.getDiamond().entrySet()));
    }
  }

  @Override
  public void startPayment(final int type, final int gold, final PayParamsBean payParamsBean) {
    // Type 1 has no external payment step, so the order result alone counts as success. gold is
    // the value plus the reward from the presenter, so 100 + 20 shows 120.
    if (type == 1) {
      dismissDialog();
      showToast(String.format(Tools.getString(R.string.pay_recharge_success_toast), gold));
      refreshCashDetail();
    } else if (type == 0) {
      // Type 0 pays through PayService.PAY_BY_WX, but only when support is reported and the params
      // are a WeiXinPayParamsBean. Other param types, and type values other than 0 or 1, do
      // nothing and show nothing.
      if (PayService.isWXPaySupported(this)) {
        if (payParamsBean instanceof WeiXinPayParamsBean) {
          PayService.pay(this, PayService.PAY_BY_WX, payParamsBean, new PayListener() {
            @Override
            public void payFinish(int type, String errorMsg) {
              // In payFinish, SUCCESS means success and FAIL shows the error message; other codes
              // change nothing.
              if (type == Constant.SUCCESS) {
                dismissDialog();
                showToast(String.format(Tools.getString(R.string.pay_recharge_success_toast), gold));
                refreshCashDetail();
              } else if (type == Constant.FAIL) {
                CustomToast.show(errorMsg);
              }
            }
          });
        }
      } else {
        CustomToast.show(Tools.getString(R.string.pay_weixin_not_installed_or_version_too_low));
      }
    }
  }

  @Override
  public void reloadAfterError() {
    // Runs when the presenter gets error code -423. It closes the dialog and reloads both the
    // config and the balance.
    dismissDialog();
    ((RechargeContract.Presenter) presenter).loadConfig();
    refreshCashDetail();
  }

  private void dismissDialog() {
    // dialog stays null until a package is first tapped.
    if (dialog != null) {
      dialog.cancel();
    }
  }

  @Override
  @TransformedDCSDK
  public void onClick(View v) {
    if (Monitor.onViewClick(v)) {
      Monitor.onViewClickEnd(null);
    } else {
      if (v.getId() == R.id.recharge_detail_tv) {
        Intent intent = new Intent(RechargeActivity.this, RecordListActivity.class);
        intent.putExtra("record_type", 0);
        startActivity(intent);
      }
      Monitor.onViewClickEnd(null);
    }
  }

  /**
   * Builds a new dialog on each tap and stores it in dialog, replacing any earlier reference.
   * values must hold at least one element.
   */
  private void showRechargeDialog(String rmb, ArrayList<Integer> values, final int type, int position) {
    dialog = new CustomDialog(this);
    View rechargeView = getLayoutInflater().inflate(R.layout.pay_dialog_recharge, null);
    ImageView close = (ImageView)rechargeView.findViewById(R.id.close_iv);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      @TransformedDCSDK
      public void onClick(View v) {
        if (Monitor.onViewClick(v)) {
          Monitor.onViewClickEnd(null);
        } else {
          dialog.cancel();
          Monitor.onViewClickEnd(null);
        }
      }
    });
    ImageView bg = (ImageView)rechargeView.findViewById(R.id.recharge_bg_iv);
    // Uses the same position rule as the grid: only positions 0 to 5 set a background.
    if (position < bgResIds.size()) {
      bg.setBackgroundResource(bgResIds.get(position));
    }
    TextView coinValue = (TextView)rechargeView.findViewById(R.id.coin_value_tv);
    TextView payValue = (TextView)rechargeView.findViewById(R.id.pay_value_tv);
    Button btn = (Button)rechargeView.findViewById(R.id.pay_btn);
    btn.setOnClickListener(new PayOnClickListener(type, values, rmb));
    // With two elements, the value and the reward are shown together, so [100, 20] fills both
    // placeholders. With one element, only the value is shown.
    if (values.size() > 1) {
      coinValue.setText(String.format(Tools.getString(R.string.pay_hi_gold_double_place_holder), values.get(0), values.get(1)));
    } else {
      coinValue.setText(String.format(Tools.getString(R.string.pay_hi_gold_one_place_holder), values.get(0)));
    }
    if (type == 0) {
      btn.setText(Tools.getString(R.string.pay_wx_pay));
      btn.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_red));
      Drawable rmbDrawable = Tools.getDrawable(R.drawable.icon_rmb_black);
      if (rmbDrawable != null) {
        rmbDrawable.setBounds(0, 0, rmbDrawable.getIntrinsicWidth(), rmbDrawable.getIntrinsicHeight());
        payValue.setCompoundDrawables(rmbDrawable, null, null, null);
      }
    } else if (type == 1) {
      btn.setText(Tools.getString(R.string.pay_diamond_pay));
      btn.setBackground(Tools.getDrawable(R.drawable.shape_round_rect_blue));
    }
    // rmb is the map key shown as given. In the diamond grid it is the diamond price.
    payValue.setText(rmb);

    // Fixed width of 260dp, with the height wrapping the content.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Tools.getPixelByDip(260), ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.setContentView(rechargeView, params);
    dialog.show();
  }

  protected @NonNull RechargeContract.Presenter newPresenter() {
    return new RechargePresenter();
  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void showToast(String msg) {
    CustomToast.show(msg);
  }

  /**
   * Grid adapter over the config entries. items stays null until setItems runs, and getItemCount
   * returns 0 until then.
   */
  private class RechargeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private ArrayList<Map.Entry<String, ArrayList<Integer>>> items;
    private Context context;
    private int type;

    RechargeAdapter(Context context, int type) {
      this.context = context;
      this.type = type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return newViewHolder(parent, viewType);
    }

    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {

      // Inflated with no parent, so the inflater does not apply layout params from the item
      // layout's root.
      return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.pay_recharge_item, null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
      bindItem(holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
      // Each bind sets the text, visibility, colors and listener again, so recycled holders do not
      // keep another item's state. The icon background for positions 6 and above is the exception.
      if (!items.isEmpty() && items.get(position) != null) {
        holder.goldValueTv.setText(String.valueOf(items.get(position).getValue().get(0)));
        holder.valueTv.setText(items.get(position).getKey());
        // A second list element is a reward, shown through the gift placeholder. Without one, the
        // extra line is hidden.
        if (items.get(position).getValue().size() > 1) {
          holder.scriptTv.setVisibility(View.VISIBLE);
          holder.scriptTv.setText(String.format(Tools.getString(R.string.pay_gift_place_holder), items.get(position).getValue().get(1)));
        } else {
          holder.scriptTv.setVisibility(View.GONE);
        }
        if (position < bgResIds.size()) {
          holder.iconIv.setBackgroundResource(bgResIds.get(position));
        }

        if (type == 0) { // 人民币
          holder.bottomLayout.setBackground(Tools.getDrawable(R.drawable.pay_shape_bottom_6_radius_rect_light_red));
          holder.valueTv.setTextColor(0xffdf3031);
          Drawable rmbDrawable = Tools.getDrawable(R.drawable.icon_rmb_red);
          if (rmbDrawable != null) {
            rmbDrawable.setBounds(0, 0, rmbDrawable.getIntrinsicWidth(), rmbDrawable.getIntrinsicHeight());
            holder.valueTv.setCompoundDrawables(rmbDrawable, null, null, null);
            holder.valueTv.setCompoundDrawablePadding(0);
          }
        } else if (type == 1) { // 钻石
          holder.bottomLayout.setBackground(Tools.getDrawable(R.drawable.pay_shape_bottom_6_radius_rect_light_blue));
          holder.valueTv.setTextColor(0xff3f87ff);
        }
        // A new listener on each bind captures this item's key, values, type and position for the
        // dialog.
        holder.rootLayout.setOnClickListener(new ItemClickListener(items.get(position).getKey(), items.get(position).getValue(), type, position));
      }
    }

    @Override
    public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<Map.Entry<String, ArrayList<Integer>>> items) {
      // null becomes an empty list, so after setItems the isEmpty check in bindItem never sees
      // null.
      this.items = items == null ? new ArrayList<Map.Entry<String, ArrayList<Integer>>>() : items;
      notifyDataSetChanged();
    }

    class ItemClickListener implements View.OnClickListener {

      private String key;
      private ArrayList<Integer> values;
      private int type;
      private int position;

      ItemClickListener(String key, ArrayList<Integer> values, int type, int position) {
        this.key = key;
        this.values = values;
        this.type = type;
        this.position = position;
      }

      @Override
      @TransformedDCSDK
      public void onClick(View v) {
        if (Monitor.onViewClick(v)) {
          Monitor.onViewClickEnd(null);
        } else {
          showRechargeDialog(key, values, type, position);
          Monitor.onViewClickEnd(null);
        }
      }
    }
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView scriptTv;
    TextView goldValueTv;
    TextView valueTv;
    ImageView iconIv;
    LinearLayout bottomLayout;
    FrameLayout rootLayout;

    ItemViewHolder(View itemView) {
      super(itemView);
      scriptTv = (TextView)itemView.findViewById(R.id.script_tv);
      goldValueTv = (TextView)itemView.findViewById(R.id.recharge_gold_value_tv);
      valueTv = (TextView)itemView.findViewById(R.id.recharge_value_tv);
      iconIv = (ImageView)itemView.findViewById(R.id.recharge_iv);
      bottomLayout = (LinearLayout)itemView.findViewById(R.id.bottom_layout);
      rootLayout = (FrameLayout)itemView.findViewById(R.id.root_layout);
    }
  }

  class PayOnClickListener implements View.OnClickListener {

    private int type;
    private ArrayList<Integer> values;
    private String rmb;

    PayOnClickListener(int type, ArrayList<Integer> values, String rmb) {
      this.type = type;
      this.values = values;
      this.rmb = rmb;
    }

    @Override
    @TransformedDCSDK
    public void onClick(View view) {
      if (Monitor.onViewClick(view)) {
        Monitor.onViewClickEnd(null);
      } else if (!ClickThrottle.isClickAllowed(R.id.pay_btn)) {
        Monitor.onViewClickEnd(null);
      } else if (type == 1 && Tools.parseInt(rmb) > diamond) {
        CustomToast.show(Tools.getString(R.string.pay_diamond_num_not_enough));
        Monitor.onViewClickEnd(null);
      } else {
        ((RechargeContract.Presenter) presenter).recharge(Tools.parseInt(rmb), values.get(0), values.size() > 1 ? values.get(1) : 0, type);
        Monitor.onViewClickEnd(null);
      }
    }
  }

  class SpaceDecoration extends RecyclerView.ItemDecoration {

    private int sideOffset;
    private int topOffset;

    /**
     * Takes the top offset first and the side offset second.
     */
    SpaceDecoration(int topOffset, int sideOffset) {
      this.topOffset = topOffset;
      this.sideOffset = sideOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Every item gets the same offsets, so items at the edges also get side spacing and the
      // bottom offset stays 0.
      outRect.left = sideOffset;
      outRect.right = sideOffset;
      outRect.top = topOffset;
    }
  }
}
