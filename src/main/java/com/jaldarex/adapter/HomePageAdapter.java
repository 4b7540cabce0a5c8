/*
 * Shows a list of orders as rows that a maintainer can expand, and sends order status changes to
 * the server from buttons in each row. The order list, set by setDataSource or added to by
 * addDataSource, backs getView. getView recycles row views through Holder and writes the row's
 * position into the tag of every clickable view. onClick reads that tag back to find the order.
 * Expanded rows are kept as position strings in selected, and removeItem shifts them so they keep
 * matching the list. Confirm-delivery and refund requests run through VolleyFactory, and on
 * success the order is removed from the list by identity, not by its old position.
 */
package com.jaldarex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldarex.bean.LoginModel;
import com.jaldarex.bean.SearchOrderList;
import com.jaldarex.bean.Secceed;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;
import com.jaldarex.net.Log;
import com.jaldarex.net.ReqUrl;
import com.jaldarex.net.VolleyFactory;
import com.jaldarex.utils.DialogUtil;
import com.jaldarex.utils.ToastUtil;
import com.jaldarex.widget.ChildListView;
import com.jaldarex.widget.CountDownTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The adapter is itself the single click listener for every button in every row. A click finds its
 * order through the position stored in the view's tag, not through the view's place in the list.
 */
public class HomePageAdapter extends BaseAdapter implements View.OnClickListener {

    public LayoutInflater inflater;

    /**
     * Null until the first setDataSource or addDataSource, and getCount reports 0 while it is
     * null. The adapter keeps the caller's object, and removeItem and addDataSource change it in
     * place.
     */
    private SearchOrderList obj;

    /**
     * Positions of expanded rows, stored as decimal strings such as "3" and compared by parsing
     * them back to int.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    /**
     * Positions recorded when a confirm-delivery button is pressed. isDeliver checks membership,
     * and removeItem does not shift these.
     */
    private ArrayList<Integer> deliver = new ArrayList<Integer>();
    /**
     * Read only when a row view is first inflated, to set the selected state of its expand link.
     */
    private boolean showSelected = false;
    private Context context;
    /**
     * Set again on every bind of a row that has commodities, and read only within that same
     * getView call, so it holds whichever row was bound last.
     */
    SearchOrderList.OrderListObj.OrderCommoditysObj firstCommodity = null;

    /**
     * The context is kept for inflating rows, toasts, dialogs, network posts and the nested
     * commodity adapters.
     */
    public HomePageAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Later rows shift down by one. Their tags are corrected when notifyDataSetChanged rebinds
     * them, and their expanded marks shift with them.
     */
    public void removeItem(int position) {
        // The order is removed first, so the renumbering below matches the shortened list.
        obj.getOrderList().remove(position);
        // Passing a String selects ArrayList.remove(Object), which removes the entry equal to the
        // position text rather than the entry at that index.
        selected.remove(String.valueOf(position));
        // For example, with rows 1, 3 and 5 expanded, removeItem(3) drops "3" and turns "5" into
        // "4", leaving "1" and "4".
        for (int i = 0; i < selected.size(); i++) {
            if (Integer.parseInt(selected.get(i)) > position) {
                selected.set(i, String.valueOf(Integer.parseInt(selected.get(i)) - 1));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Removes that order from wherever it stands now, and nothing if the list no longer holds it.
     */
    private void removeOrder(SearchOrderList.OrderListObj order) {
        // indexOf matches by equals and gives -1 once the order has already been removed or the
        // list has been replaced without it.
        int position = obj.getOrderList().indexOf(order);
        if (position >= 0) {
            removeItem(position);
        }
    }

    public void setDataSource(SearchOrderList _obj) {
        // The reference is stored as given, with no copy taken.
        this.obj = _obj;
        notifyDataSetChanged();
        // Expanded marks refer to positions in the previous list, so they are discarded.
        selected.clear();
    }

    public void addDataSource(SearchOrderList _obj) {
        // An empty page changes nothing, and rows that are already expanded stay expanded.
        if (_obj.getOrderList().size() != 0) {
            if (this.obj == null) {
                setDataSource(_obj);
            } else {
                // New orders are appended to the current list object, and all expanded marks are
                // then cleared.
                this.obj.getOrderList().addAll(_obj.getOrderList());
                notifyDataSetChanged();
                selected.clear();
            }
        }
    }

    public void setShowSelected(boolean showSelected) {
        // Rows that are already inflated keep their old selected state, because getView applies
        // this flag only when it creates a new view.
        this.showSelected = showSelected;
        notifyDataSetChanged();
    }

    public boolean getShowSelected() {
        return showSelected;
    }


    @Override
    public int getCount() {
        return obj != null ? obj.getOrderList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the order object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // The view is inflated with no parent, so the list view attaches it.
            convertView = inflater.inflate(R.layout.main_list_item, null);
            holder = new Holder();

            holder.list = (ChildListView) convertView.findViewById(R.id.list);
            holder.marster_icon = (ImageView) convertView.findViewById(R.id.marster_icon);
            holder.menu_view = (LinearLayout) convertView.findViewById(R.id.menu_view);
            holder.layout_main_all = (LinearLayout) convertView.findViewById(R.id.layout_main_all);


            holder.time_tv = (CountDownTextView) convertView.findViewById(R.id.texttime);
            holder.defualt_favor = (TextView) convertView.findViewById(R.id.default_favorable);
            holder.look = (TextView) convertView.findViewById(R.id.click_look);
            holder.tv_off_order_time = (TextView) convertView.findViewById(R.id.tv_off_order_time);
            holder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            holder.img_phone = (ImageView) convertView.findViewById(R.id.img_phone);
            holder.MerchantName = (TextView) convertView.findViewById(R.id.merchant_name);
            holder.detail_name = (TextView) convertView.findViewById(R.id.detail_name);
            holder.detail_address = (TextView) convertView.findViewById(R.id.detail_address);
            holder.detail_phone = (TextView) convertView.findViewById(R.id.detail_phone);
            holder.detail_remarks = (TextView) convertView.findViewById(R.id.detail_remark);
            holder.pay_type = (TextView) convertView.findViewById(R.id.pay_type);
            holder.text_paytype = (TextView) convertView.findViewById(R.id.text_paytype);
            holder.btn_phone = (Button) convertView.findViewById(R.id.btn_phone);
            holder.btn_orderrefundpay = (Button) convertView.findViewById(R.id.btn_orderrefundpay);
            holder.btn_arriveok = (Button) convertView.findViewById(R.id.btn_arriveok);

            holder.btn_detal_phone = (Button) convertView.findViewById(R.id.btn_detal_phone);
            holder.btn_detal_cancleorder = (Button) convertView.findViewById(R.id.btn_detal_cancleorder);
            holder.Btn_pp = (Button) convertView.findViewById(R.id.Btn_pp);

            holder.detali_right = (TextView) convertView.findViewById(R.id.right_content_textview);
            holder.master_title = (TextView) convertView.findViewById(R.id.master_title);
            holder.up = (TextView) convertView.findViewById(R.id.up);

            holder.line_more = (ImageView) convertView.findViewById(R.id.line_more);

            holder.coupons_money = (TextView) convertView.findViewById(R.id.coupons_money);
            holder.total_money = (TextView) convertView.findViewById(R.id.total_money);


            // Every clickable child shares this adapter as its listener. The row position is told
            // apart only by tags, which are set on each bind below.
            holder.look.setSelected(showSelected);
            holder.look.setOnClickListener(this);
            holder.img_phone.setOnClickListener(this);
            holder.btn_phone.setOnClickListener(this);
            holder.Btn_pp.setOnClickListener(this);
            holder.btn_detal_phone.setOnClickListener(this);
            holder.btn_orderrefundpay.setOnClickListener(this);
            holder.up.setOnClickListener(this);
            holder.btn_detal_cancleorder.setOnClickListener(this);
            holder.btn_arriveok.setOnClickListener(this);
            convertView.setTag(holder);
        } else {

            // A recycled view is cleared so that, if no data is set, it shows no values from the
            // order it showed before.
            holder = (Holder) convertView.getTag();
            holder.order_id.setText("");
            holder.master_title.setText("");
            holder.MerchantName.setText("");
            holder.detail_name.setText("");
            holder.detail_phone.setText("");
            holder.detail_address.setText("");
            holder.detail_remarks.setText("");
            holder.marster_icon.setImageDrawable(null);
        }
        // Recycled views still carry the tag of their previous position, so every clickable view
        // gets its tag again on each bind before any click can read it.
        holder.defualt_favor.setTag(position);
        holder.total_money.setTag(position);
        holder.coupons_money.setTag(position);
        holder.time_tv.setTag(position);
        holder.btn_orderrefundpay.setTag(position);
        holder.btn_detal_phone.setTag(position);
        holder.btn_phone.setTag(position);
        holder.up.setTag(position);
        holder.img_phone.setTag(position);
        holder.Btn_pp.setTag(position);
        holder.btn_detal_cancleorder.setTag(position);
        holder.look.setTag(position);
        holder.layout_main_all.setTag(position);
        holder.menu_view.setTag(position);



        // An expanded row swaps the summary layout for the detail menu and swaps the expand link
        // for the collapse link.
        if (isSelected(position)) {
            holder.menu_view.setVisibility(View.VISIBLE);
            holder.layout_main_all.setVisibility(View.GONE);

            holder.look.setVisibility(View.GONE);
            holder.up.setVisibility(View.VISIBLE);

            holder.line_more.setVisibility(View.GONE);
        } else {
            holder.menu_view.setVisibility(View.GONE);
            holder.layout_main_all.setVisibility(View.VISIBLE);
            holder.look.setVisibility(View.VISIBLE);
            holder.up.setVisibility(View.GONE);
            holder.line_more.setVisibility(View.VISIBLE);
        }
        if (obj != null) {
            SearchOrderList.OrderListObj od = obj.getOrderList().get(position);

            // This button's tag is set only when data exists, unlike the other tags.
            holder.btn_arriveok.setTag(position);


            holder.coupons_money.setText(String.valueOf(od.getCouponsMoney()));

            holder.order_id.setText(od.getOrderCode().toString());
            holder.time_tv.setMinutes(od.getOverTime());

            String str = od.getCreateOrderTime();
            // The stored time uses the pattern yyyy-MM-dd HH:mm:ss. substring(5) drops the leading
            // "yyyy-" and shows "MM-dd HH:mm:ss". A missing time shows nothing, another pattern as is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strtodate = null;
            try {
                // A null time skips parsing. A ParseException leaves strtodate null, so the raw
                // string is shown.
                strtodate = str == null ? null : sdf.parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            holder.tv_off_order_time.setText(strtodate == null ? str : sdf.format(strtodate).substring(5));

            holder.MerchantName.setText(String.valueOf(od.getMerchantName()));
            holder.detail_name.setText(String.valueOf(od.getContactName()));
            holder.detail_phone.setText(String.valueOf(od.getContactMobile()));
            holder.detail_address.setText(String.valueOf(od.getContactAddress()));
            holder.detail_remarks.setText(String.valueOf(od.getRemarks()));
            holder.text_paytype.setText(App.getTextOrderPaysString(od.getPayType()));


            // The first commodity supplies the title and picture. An order with no commodities
            // gets the default product image and title, and no load pending for the row fills it.
            if (od.getOrderCommoditys().size() != 0) {
                // Only the first commodity is used here. The full commodity list goes to the
                // nested list further down.
                firstCommodity = od.getOrderCommoditys().get(0);

                holder.master_title.setText(String.valueOf(firstCommodity.getProductName()));

                ImageLoader.getInstance().displayImage(firstCommodity.getDefaultPic(),
                        holder.marster_icon, App.getCornerImageOptions());
            } else {
                ImageLoader.getInstance().displayImage(null, holder.marster_icon, App.getCornerImageOptions());
                // Sets the background, not the image source, so the default picture sits behind
                // the now-empty image.
                holder.marster_icon.setBackgroundResource(R.drawable.default_product);
                holder.master_title.setText(R.string.detail_no);

            }
            String total = "";
            int payType = od.getPayType();
            // The total comes from the online amount for pay types 1, 2, 5 and 6 and from the
            // offline amount for types 3 and 7. For example, type 4 leaves total empty, and the
            // check below turns it into "0".
            switch (payType) {

                case 1:
                case 2:
                case 5:
                case 6:
                    total = String.valueOf(od.getOnLineMoney());
                    break;
                case 3:
                case 7:
                    total = String.valueOf(od.getOfflineMoney());
                    break;
                default:
                    break;

            }
            // Only pay types outside both case groups leave total empty.
            if (TextUtils.isEmpty(total)) {
                total = "0";
            }
            holder.total_money.setText(total);


            // Each case writes a label followed by the amounts in red font. Types 4 to 7 show the
            // coupon amount first, types 5 to 7 then add an online or offline amount, and any type
            // not listed shows only the online amount, with no label.
            switch (payType) {
                case 1:


                    holder.defualt_favor.setText(Html.fromHtml("支付宝付款" + "<font color='#ff0000'>" + String.valueOf((od.getOnLineMoney())) + "</font>" + "元"));
                    break;
                case 2:

                    holder.defualt_favor.setText(Html.fromHtml("微信付款" + "<font color='#ff0000'>" + String.valueOf((od.getOnLineMoney())) + "</font>" + "元"));
                    break;
                case 3:

                    holder.defualt_favor.setText(Html.fromHtml("货到付款" + "<font color='#ff0000'>" + String.valueOf((od.getOfflineMoney())) + "</font>" + "元"));
                    break;
                case 4:

                    holder.defualt_favor.setText(Html.fromHtml("优惠券" + "<font color='#ff0000'>" + String.valueOf((od.getCouponsMoney())) + "</font>" + "元"));
                    break;
                case 5:

                    holder.defualt_favor.setText(Html.fromHtml("优惠券" + "<font color='#ff0000'>" + String.valueOf((od.getCouponsMoney())) + "</font>" + "元," + "支付宝付款" + "<font color='#ff0000'>" + String.valueOf((od.getOnLineMoney())) + "</font>" + "元"));
                    break;
                case 6:

                    holder.defualt_favor.setText(Html.fromHtml("优惠券" + "<font color='#ff0000'>" + String.valueOf((od.getCouponsMoney())) + "</font>" + "元," + "微信付款" + "<font color='#ff0000'>" + String.valueOf((od.getOnLineMoney())) + "</font>" + "元"));
                    break;
                case 7:

                    holder.defualt_favor.setText(Html.fromHtml("优惠券" + "<font color='#ff0000'>" + String.valueOf((od.getCouponsMoney())) + "</font>" + "元," + "货到付款" + "<font color='#ff0000'>" + String.valueOf((od.getOfflineMoney())) + "</font>" + "元"));
                    break;
                default:
                    holder.defualt_favor.setText(Html.fromHtml("<font color='#ff0000'>" + String.valueOf((od.getOnLineMoney())) + "</font>" + "元"));
                    break;
            }

            // Pay type labels come from App, which maps the same numeric pay type code that is
            // used in the switch above.
            holder.pay_type.setText(App.getOrderPaysString(od.getPayType()));
            // Shows the quantity and the total price, each wrapped in red font, inside fixed text.
            holder.detali_right.setText(Html.fromHtml("共" + "<font color='#ff0000'>" + od.getQuantity() + "</font>" + "件," + "合计" + "<font color='#ff0000'>" + od.getTotalPrice() + "</font>" + "元"));

            OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj> goodsAdapter;
            ChildListView list = holder.list;
            // The nested adapter is created once per row view and reused when the view is
            // recycled. setDataSource then points it at this order's commodities.
            if (list.getAdapter() == null) {
                goodsAdapter = new OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj>(this.context);
                holder.list.setAdapter(goodsAdapter);
            } else {
                goodsAdapter = (OrderListProductListAdapter<SearchOrderList.OrderListObj.OrderCommoditysObj>) list.getAdapter();
            }
            goodsAdapter.setDataSource(od.getOrderCommoditys());


        }
        return convertView;
    }

    /**
     * 该位置的订单是否已展开详情
     */
    public boolean isSelected(int position) {
        // A linear scan, so a position counts as expanded if any entry parses to it.
        for (int i = 0; i < selected.size(); i++) {
            if (Integer.parseInt(selected.get(i)) == position) {
                return true;
            }
        }
        return false;
    }

    public boolean isDeliver(int position) {
        for (int i = 0; i < deliver.size(); i++) {
            // The stored Integer is unboxed before it is compared with the int, so values are
            // compared, not references.
            if (deliver.get(i) == position) {
                return true;
            }
        }
        return false;
    }


    /**
     * Caches the child views found once per inflated row. It is stored as the row's tag so that
     * recycled views skip findViewById.
     */
    public class Holder {
        public ChildListView list;
        public LinearLayout menu_view;
        public LinearLayout layout_main_all;
        public TextView up;
        public CountDownTextView time_tv;
        public TextView look;
        public TextView defualt_favor;
        public TextView order_id;
        public ImageView img_phone;
        public TextView MerchantName;
        public TextView detail_name;
        public TextView detail_phone;
        public TextView detail_address;
        public TextView detail_left;
        public TextView detail_remarks;
        public TextView pay_type;
        public TextView text_paytype;

        public Button btn_phone;
        public Button btn_orderrefundpay;
        public Button btn_arriveok;

        public Button btn_detal_phone;
        public Button btn_detal_cancleorder;
        public Button Btn_pp;
        public TextView detali_right;

        public ImageView line_up;
        public ImageView line_more;
        public ImageView marster_icon;
        public TextView master_title;
        public TextView tv_off_order_time;
        public TextView coupons_money;
        public TextView total_money;

    }

    @Override
    public void onClick(View v) {

        // The tag was set to the position in getView. It indexes the current list, so it is valid
        // as long as no removal has happened since the last rebind.
        Integer num = (Integer) v.getTag();
        SearchOrderList.OrderListObj od = obj.getOrderList().get(num);
        int curStatus = od.getStatus();
        switch (v.getId()) {
            case R.id.img_phone:
                // An empty phone number shows a toast. Otherwise the dialog receives the number as
                // both its text and its number.
                if (od.getMerchantphone().toString().isEmpty()) {
                    ToastUtil.toast(context, R.string.NO);
                } else {
                    DialogUtil.LoadingAlertDialog(context, od.getMerchantphone().toString(), od.getMerchantphone().toString());
                }

                break;

            case R.id.btn_phone:
                if (od.getContactMobile().toString().isEmpty()) {
                    ToastUtil.toast(context, R.string.NO);
                } else {
                    DialogUtil.LoadingAlertDialog(context, od.getContactMobile().toString(), od.getContactMobile().toString());
                }

                break;
            case R.id.btn_orderrefundpay:

                // A value of 0 from GetopenWork blocks every status-changing action here: refund,
                // cancel and both delivery buttons.
                if (App.getInstance().GetopenWork() == 0) {
                    ToastUtil.toast(context, R.string.Change);
                } else if (curStatus == 15) {
                    String status = "280";
                    chargeBack(num, status);
                } else if (curStatus == 20) {
                    String status = "281";
                    chargeBack(num, status);
                } else {
                    ToastUtil.toast(context, R.string.order_alredy_send);
                }

                break;
            case R.id.btn_arriveok:
                if (App.getInstance().GetopenWork() == 0) {
                    ToastUtil.toast(context, R.string.Change);
                } else {

                    // The button text chooses the action. The first label records the position and
                    // asks the server to mark the order delivered, the second removes the row
                    // locally with no request, and any other text does nothing.
                    if ("确认送达".equals(((Button) v).getText())) {
                        deliver.add(num);
                        updateChangedStatus_arrive(num);
                    } else if ("已送达".equals(((Button) v).getText())) {
                        removeItem(num);
                    }
                }

                break;

            case R.id.click_look:
                // Each press adds another entry, and the rebind shows the row expanded because
                // isSelected finds it.
                selected.add(String.valueOf(num));
                notifyDataSetChanged();
                break;

            case R.id.btn_detal_phone:
                if (od.getContactMobile().toString().isEmpty()) {
                    ToastUtil.toast(context, R.string.NO);
                } else {
                    DialogUtil.LoadingAlertDialog(context, od.getContactMobile().toString(), od.getContactMobile().toString());
                }

                break;

            // Behaves the same as the refund button: the same status checks and the same codes.
            case R.id.btn_detal_cancleorder:
                if (App.getInstance().GetopenWork() == 0) {
                    ToastUtil.toast(context, R.string.Change);
                } else if (curStatus == 15) {
                    String status = "280";
                    chargeBack(num, status);
                } else if (curStatus == 20) {
                    String status = "281";
                    chargeBack(num, status);
                } else {
                    ToastUtil.toast(context, R.string.order_alredy_send);
                }

                break;
            case R.id.Btn_pp:
                if (App.getInstance().GetopenWork() == 0) {
                    ToastUtil.toast(context, R.string.Change);
                } else {

                    if ("确认送达".equals(((Button) v).getText())) {
                        // Reads the same tag as num, so t equals num.
                        Integer t = (Integer) v.getTag();
                        deliver.add(t);
                        updateChangedStatus_arrive(t);
                    } else if ("已送达".equals(((Button) v).getText())) {
                        removeItem(num);
                    }

                }


                break;

            case R.id.up:
                // remove(Object) with the String overload deletes one matching entry. A position
                // added twice would still count as expanded.
                selected.remove(String.valueOf(num));
                notifyDataSetChanged();
                break;

            default:

                break;

        }

    }

    private void updateChangedStatus_sending(final Integer num) {
        // Without a user code, no request is sent and nothing is shown.
        if (App.getInstance().GetUcode() != null) {
            // The order object is captured, so the response updates that order even if rows have
            // shifted since the click.
            final SearchOrderList.OrderListObj order = obj.getOrderList().get(num);

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("UserCode", App.getInstance().GetUcode());
            param.put("UserName", App.getInstance().GetUname());
            // Status code "6" is sent for this change.
            param.put("Status", "6");
            param.put("OrderCode", String.valueOf(order.getOrderCode()));

            VolleyFactory.instance().post(context, ReqUrl.ChangeOrderStatus, param, Secceed.class, new VolleyFactory.BaseRequest<Secceed>() {

                @Override
                public void requestFailed() {

                }

                @Override
                public void requestSucceed(Secceed object) {
                    // The status from the response replaces the order's status, and the rebind
                    // then shows it.
                    order.setStatus(object.getStatus());


                    notifyDataSetChanged();
                }
            }, true, true);

        }

    }

    /**
     * 确认送达
     */
    private void updateChangedStatus_arrive(final Integer num) {
        if (App.getInstance().GetUcode() != null) {
            // Orders with a status below 25 get a toast and no request.
            if (obj.getOrderList().get(num).getStatus() < 25) {
                ToastUtil.toast(context, "商家端未配送!");
                return;
            }
            final SearchOrderList.OrderListObj od = obj.getOrderList().get(num);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("UserCode", App.getInstance().GetUcode());
            param.put("UserName", App.getInstance().GetUname());
            // Status code "10" is sent for confirmed delivery.
            param.put("Status", "10");
            param.put("OrderCode", String.valueOf(od.getOrderCode()));

            VolleyFactory.instance().post(context, ReqUrl.ChangeOrderStatus, param, Secceed.class, new VolleyFactory.BaseRequest<Secceed>() {

                @Override
                public void requestFailed() {
                    // On failure the attempt is only logged, and the row stays in the list.
                    Log.d("确认送达失败.");
                }

                @Override
                public void requestSucceed(Secceed object) {

                    // The order is looked up now: rows may have shifted or been replaced meanwhile.
                    removeOrder(od);
                    ToastUtil.toast(context, R.string.sendsucessfullly);
                }
            }, true, true);

        }

    }

    /**
     * 退款
     */
    private void chargeBack(final Integer num, final String status) {
        LoginModel user = App.getInstance().GetUser();
        // A missing user code or user name ends the method with no request and no message.
        if (user.getUserCode() == null || user.getUserName() == null) {
            return;
        }
        // The order object is captured so that the success handler can find it again by identity
        // after rows have shifted.
        final SearchOrderList.OrderListObj od = obj.getOrderList().get(num);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("UserCode", user.getUserCode());
        param.put("UserName", user.getUserName());
        param.put("OrderCode", String.valueOf(od.getOrderCode()));
        param.put("Status", status);


        VolleyFactory.instance().post(context, ReqUrl.ChangeOrderStatus, param, Secceed.class, new VolleyFactory.BaseRequest<Secceed>() {

            @Override
            public void requestFailed() {

            }

            @Override
            public void requestSucceed(Secceed object) {
                ToastUtil.toast(context, R.string.order_cacle_succeed);
                // After a successful status change the order leaves this list, wherever it is now.
                // removeItem already calls notifyDataSetChanged.
                removeOrder(od);
                // If the order was already gone, removeOrder does nothing, and this call is the
                // only refresh.
                notifyDataSetChanged();
            }
        }, true, true);
    }


}
