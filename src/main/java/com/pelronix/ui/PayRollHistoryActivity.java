/*
 * Shows a payroll's change history as a table with fixed headers. Each column is one change event
 * and each row one field: who made the change, paid time, extra time, then each allowance. The
 * corner cell shows the payroll's user and date. initActivity reads the PayRoll from the intent,
 * attaches an empty PayrollHistoryAdapter and runs load on a background executor. load calls two
 * web services and groups their rows per acting user into one Body per time window, and onLoaded
 * hands the sorted columns and the row headers to the adapter through swapData. onDestroy cancels
 * the task, and load checks for cancellation before each request and before sorting.
 */
package com.pelronix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.DataBindingUtil;

import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DateTimeUtils;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollAllowanceHistoryResult;
import com.dornevan.web.retrofit.xml.dal.GetUserPayrollHistoryResult;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollAllowanceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetUserPayrollHistory;
import com.pelronix.R;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.databinding.ActivityPayRollHistoryBinding;
import com.pelronix.databinding.ItemPayrollHistoryBodyBinding;
import com.pelronix.databinding.ItemPayrollHistoryCornerHeaderBinding;
import com.pelronix.databinding.ItemPayrollHistoryLeftHeaderBinding;
import com.pelronix.databinding.ItemPayrollHistoryTopHeaderBinding;
import com.pelronix.ui.dialogs.DialogPayRollDetail;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class PayRollHistoryActivity extends MyCheckPointBaseActivity {
    /**
     * Extra key under which getIntent stores the PayRoll and initActivity reads it back.
     */
    private static final String PARCEL_PAYROLL = "com.pelronix.ui.PayRollHistoryActivity.PARCEL_PAYROLL";

    /**
     * Identifies one table column by the epoch of its Body's window and the id of the user who
     * made the change. Equality and hash code come from the wrapped pair, so two keys with the
     * same epoch and user are equal.
     */
    private class BodyKey {
        //long epoch, int userId
        private final Pair<Long, Integer> mPair;

        public BodyKey(long epoch, int userId) {
            this.mPair = Pair.create(epoch, userId);
        }

        public long getEpoch() {
            return mPair.first;
        }

        public int getUserId() {
            return mPair.second;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof BodyKey && QObjects.equals(mPair, ((BodyKey) o).mPair));
        }

        @Override
        public int hashCode() {
            return mPair.hashCode();
        }

        @Override
        public String toString() {
            return mPair.toString();
        }
    }

    /**
     * Cells of one table column, keyed by the id of the LeftHeader row they belong to. epoch holds
     * the action time of the row whose lookup created this Body in getRangeMapBody.
     */
    private static class Body {
        private final ArrayMap<Integer, Element> mDataMap = new ArrayMap<>();
        private long epoch;

        /**
         * Replaces any element already stored for the same row id and returns the previous one, so
         * a later service row in the same window overwrites an earlier value for that field.
         */
        public Element putData(int leftHeaderId, Element element) {
            return mDataMap.put(leftHeaderId, element);
        }

        public Element getData(int leftHeaderId) {
            return mDataMap.get(leftHeaderId);
        }

        /**
         * Cell for paid or extra time. The text is the preformatted interval, the raw seconds are
         * kept beside it, and it uses the default body style.
         */
        public static class SecondsElement extends Element {
            private final long seconds;

            public SecondsElement(long seconds, String s) {
                super(s);
                this.seconds = seconds;
            }
        }

        /**
         * Cell for an allowance's to-pay flag, showing the yes/no text. Its style, and through it
         * the background color read in getBody, is green when true and red when false.
         */
        public static class BooleanElement extends Element {
            private final boolean is;

            private BooleanElement(boolean is, String s) {
                super(s);
                this.is = is;
            }

            @Override
            public int getStyle() {
                super.getStyle();
                return is ? R.style.Table_Payroll_History_Body_Green : R.style.Table_Payroll_History_Body_Red;
            }
        }

        /**
         * Cell of the change-author row; it shows the user name in the name style.
         */
        public static class UserElement extends Element {
            private final int userId;
            private final String userName;
            private final String userLogin;

            private UserElement(int userId, String userName, String userLogin) {
                super(userName);
                this.userId = userId;
                this.userName = userName;
                this.userLogin = userLogin;
            }

            @Override
            public int getStyle() {
                return R.style.Table_Payroll_History_Body_Name;
            }
        }

        /**
         * Base cell. toString gives the text shown in the table, and getStyle gives the style
         * resource that getBody uses both for the text appearance and to read the background
         * color.
         */
        public static abstract class Element {
            private String text;

            Element(String s) {
                this.text = s;
            }

            @Override
            public String toString() {
                return text;
            }

            public int getStyle() {
                return R.style.Table_Payroll_History_Body;
            }

        }

    }

    /**
     * One table row. id is the key into each Body's map, code is the short label shown in the left
     * header, and description is the text of the popup opened by tapping it.
     */
    private static class LeftHeader {
        private final int id;
        private final String code;
        private final String description;

        private LeftHeader(int id, String code, String description) {
            this.id = id;
            this.code = code;
            this.description = description;
        }

        public String getCode() {
            return code;
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

    }

    /**
     * Feeds the fixed-header table. Index ID_CORNER (-1) addresses the header row and header
     * column. Rows 0..n-1 follow the insertion order of mLeftHeadersMap and columns 0..m-1 the
     * order of mItemsList. As an inner class it can call the activity's obtainStyledAttributes.
     */
    private class PayrollHistoryAdapter extends BaseTableAdapter {
        private LayoutInflater mLayoutInflater;
        private List<Pair<BodyKey, Body>> mItemsList;
        private LinkedHashMap<Integer, LeftHeader> mLeftHeadersMap;
        /**
         * Formatted top-header text per epoch; cleared on every swapData.
         */
        private Map<Long, String> mDateCache;
        private PayRoll mPayroll;
        private DateFormat mDateFormat;
        private DateFormat mTimeFormat;

        private final int mCornerViewWidth;
        private final int mCornerViewHeight;
        private final int mRegularViewWidth;
        private final int mRegularViewHeight;

        /**
         * Reads the corner and regular cell sizes once from dimension resources. The date and time
         * formats use the default locale's medium style.
         */
        public PayrollHistoryAdapter(Context context, PayRoll payRoll) {
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mPayroll = payRoll;
            this.mItemsList = new ArrayList<>();
            this.mLeftHeadersMap = new LinkedHashMap<>();
            this.mDateCache = new ArrayMap<>();
            this.mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            this.mTimeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);

            this.mCornerViewWidth = context.getResources().getDimensionPixelSize(R.dimen.payroll_history_item_corner_width);
            this.mCornerViewHeight = context.getResources().getDimensionPixelSize(R.dimen.payroll_history_item_corner_height);

            this.mRegularViewWidth = context.getResources().getDimensionPixelSize(R.dimen.payroll_history_item_regular_width);
            this.mRegularViewHeight = context.getResources().getDimensionPixelSize(R.dimen.payroll_history_item_regular_height);
        }

        /**
         * Copies both inputs into its own collections, so later changes to the caller's list or
         * map do not reshape the table; null inputs leave it empty. Clears the date cache before
         * notifying, so the table rebuilds with fresh header text.
         */
        public void swapData(List<Pair<BodyKey, Body>> itemsList, LinkedHashMap<Integer, LeftHeader> leftHeadersMap) {
            this.mItemsList.clear();
            this.mDateCache.clear();
            if (itemsList != null) {
                this.mItemsList.addAll(itemsList);
            }

            this.mLeftHeadersMap.clear();
            if (leftHeadersMap != null) {
                this.mLeftHeadersMap.putAll(leftHeadersMap);
            }

            notifyDataSetChanged();
        }

        public Pair<BodyKey, Body> getItem(int position) {
            return mItemsList.get(position);
        }

        /**
         * One row per left header and one column per Body; the header row and header column are
         * not counted.
         */
        @Override
        public int getRowCount() {
            return mLeftHeadersMap.size();
        }

        @Override
        public int getColumnCount() {
            return mItemsList.size();
        }

        /**
         * The header column, index ID_CORNER, is sized from the corner dimension and every other
         * column from the regular one; getHeight does the same for rows.
         */
        @Override
        public int getWidth(int column) {
            if (column != ID_CORNER) {
                return mRegularViewWidth;
            } else {
                return mCornerViewWidth;
            }
        }

        @Override
        public int getHeight(int row) {
            if (row != ID_CORNER) {
                return mRegularViewHeight;
            } else {
                return mCornerViewHeight;
            }
        }

        /**
         * Codes the four cell kinds as 0 body, 1 corner, 2 top header and 3 left header, matching
         * getViewTypeCount. Each getX method casts convertView's tag to its own binding class, so
         * a convertView must come from a cell of the same type.
         */
        @Override
        public int getItemViewType(int row, int column) {
            if (isCornerHeader(row, column)) {
                return 1;
            } else if (isLeftHeader(row, column)) {
                return 3;
            } else if (isTopHeader(row, column)) {
                return 2;
            } else if (isBody(row, column)) {
                return 0;
            }

            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Builds the cell for its kind, then stripes the rows. Even data rows (0, 2, …) get the
         * light gray background and odd ones have it cleared, which also resets a recycled view.
         * The header row keeps its own background.
         */
        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            View view = convertView;

            if (isCornerHeader(row, column)) {
                view = getCornerHeader(view, parent);
            } else if (isLeftHeader(row, column)) {
                view = getLeftHeader(row, view, parent);
            } else if (isTopHeader(row, column)) {
                view = getTopHeader(column, view, parent);
            } else if (isBody(row, column)) {
                view = getBody(row, column, view, parent);
            }

            if (row != ID_CORNER) {
                if (row % 2 == 0) {
                    ViewCompat.setBackground(view, new ColorDrawable(mLayoutInflater.getContext().getResources().getColor(R.color.gray_eee)));
                } else {
                    ViewCompat.setBackground(view, null);
                }
            }

            return view;
        }

        private View getBody(int row, int position, View convertView, ViewGroup parent) {
            View view;
            ItemPayrollHistoryBodyBinding binding;
            if (convertView == null) {
                binding = ItemPayrollHistoryBodyBinding.inflate(mLayoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                view = convertView;
                binding = (ItemPayrollHistoryBodyBinding) view.getTag();
            }

            boolean odd = position % 2 != 0; //position is column here
            // Rebuilds the header array on each call and uses row as an index into it, so row 0 is
            // the first header put into mLeftHeadersMap. With both services returning rows, row 0
            // is the author, 1 paid time, 2 extra time, and 3 onward the allowances by code.
            LeftHeader[] leftHeaders = mLeftHeadersMap.values().toArray(new LeftHeader[]{});
            LeftHeader leftHeader = leftHeaders[row];//row is zero based
            Pair<BodyKey, Body> pair = getItem(position);
            // A column has no element for a row it never received; for example, a window holding
            // only allowance rows has no paid time. Such a cell is shown blank in the default
            // style.
            Body.Element data = pair.second.getData(leftHeader.getId());
            int color = -1;
            if (data != null) {
                // Reads android:background from the element's style, falling back to white.
                // Color.WHITE is 0xFFFFFFFF, the int -1, so a white or absent background takes the
                // same branch below as an empty cell: the title background is cleared and the row
                // stripe shows through.
                int[] attrs = {android.R.attr.background};
                TypedArray typedArray = obtainStyledAttributes(data.getStyle(), attrs);
                color = typedArray.getColor(0, Color.WHITE);
                typedArray.recycle();

                binding.title.setText(data.toString());
                TextViewCompat.setTextAppearance(binding.title, data.getStyle());
            } else {
                binding.title.setText(null);
                TextViewCompat.setTextAppearance(binding.title, R.style.Table_Payroll_History_Body);
            }

            if (color != -1) {
                binding.title.setBackgroundColor(color);
            } else {
                ViewCompat.setBackground(binding.title, null);
            }

            return view;
        }

        /**
         * Shows the payroll's own user and date, not a column's. The image fetch is started on the
         * thread pool only while the image view has no background, so it is skipped for a view
         * that already has one.
         */
        private View getCornerHeader(View convertView, ViewGroup parent) {
            View view;
            ItemPayrollHistoryCornerHeaderBinding binding;
            if (convertView == null) {
                binding = ItemPayrollHistoryCornerHeaderBinding.inflate(mLayoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                view = convertView;
                binding = (ItemPayrollHistoryCornerHeaderBinding) view.getTag();
            }

            binding.name.setText(mPayroll.getUserName());
            binding.date.setText(mDateFormat.format(mPayroll.getDateEpochUTC()));
            if (binding.image.getBackground() == null) {
                DialogPayRollDetail.FetchDrawableAsyncTask task = new DialogPayRollDetail.FetchDrawableAsyncTask(view.getContext(), mPayroll.getUserId(), binding.image);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            return view;
        }

        /**
         * position is the row index into the header array. The click listener is replaced on each
         * bind, so a recycled view opens the popup for its current row.
         */
        private View getLeftHeader(int position, View convertView, ViewGroup parent) {
            View view;
            ItemPayrollHistoryLeftHeaderBinding binding;
            if (convertView == null) {
                binding = ItemPayrollHistoryLeftHeaderBinding.inflate(mLayoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                view = convertView;
                binding = (ItemPayrollHistoryLeftHeaderBinding) view.getTag();
            }

            LeftHeader[] leftHeaders = mLeftHeadersMap.values().toArray(new LeftHeader[]{});
            LeftHeader leftHeader = leftHeaders[position];

            binding.title.setText(leftHeader.getCode());
            binding.title.setOnClickListener(view1 -> ViewUtils.showSimpleTextPopup(view1, leftHeader.getDescription()));

            return view;
        }

        private View getTopHeader(int position, View convertView, ViewGroup parent) {
            View view;
            ItemPayrollHistoryTopHeaderBinding binding;
            if (convertView == null) {
                binding = ItemPayrollHistoryTopHeaderBinding.inflate(mLayoutInflater, parent, false);
                view = binding.getRoot();
                view.setTag(binding);
            } else {
                view = convertView;
                binding = (ItemPayrollHistoryTopHeaderBinding) view.getTag();
            }

            //position is always 0 based
            Pair<BodyKey, Body> pair = getItem(position);
            long epoch = pair.first.getEpoch();

            // The two-line date and time text is built once per epoch and reused while scrolling.
            // DateFormat.format accepts the Long as a Number of epoch milliseconds.
            String s = mDateCache.get(epoch);
            if (s == null) {
                s = String.format(Locale.getDefault(), "%s\n%s",
                        mDateFormat.format(epoch),
                        mTimeFormat.format(epoch));
                mDateCache.put(epoch, s);
            }

            binding.title.setText(s);
            return view;
        }

        /**
         * The four predicates split the grid on ID_CORNER. Both indexes -1 is the corner, row -1
         * alone the top header, column -1 alone the left header, and neither is the body; together
         * they cover every cell.
         */
        private boolean isBody(int row, int col) {
            return row > ID_CORNER && col > ID_CORNER;
        }

        private boolean isCornerHeader(int row, int col) {
            return row == ID_CORNER && col == ID_CORNER;
        }

        private boolean isLeftHeader(int row, int col) {
            return row != ID_CORNER && col == ID_CORNER;
        }

        private boolean isTopHeader(int row, int col) {
            return row == ID_CORNER && col != ID_CORNER;
        }

    }

    /**
     * Background task that runs load with the PayRoll and passes its result to onLoaded; it is
     * kept so onDestroy can cancel it. The result pairs the service error state with the sorted
     * columns and the ordered row headers.
     */
    BaseAsyncTask<PayRoll, Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>>, OnItemListener<Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>>>> mAsyncTask;
    private PayrollHistoryAdapter mAdapter;
    private ActivityPayRollHistoryBinding mBindings;
// ------------------------------------------ CONSTANTS ----------------------------------------------------

    // row/column index of the table headers
    private static final int ID_CORNER = -1;

    /**
     * Half-width, in milliseconds, of the window around each row's action time. Rows by the same
     * user whose times fall within it share a column.
     */
    private final long ACTION_RANGE_MS = 1000;
    /**
     * Ids of the fixed rows, used as keys both in leftHeadersMap and in each Body's map; allowance
     * rows use the allowance type id instead.
     */
    private final int ID_PAID_TIME = -1;
    private final int ID_EXTRA_TIME = -2;
    private final int ID_ACTION_USER = -3;

// ----------------------------------------- INIT ----------------------------------------------------------

    public static Intent getIntent(Context context, PayRoll payRoll) {
        // Pairs with initActivity, which reads the PayRoll back under PARCEL_PAYROLL and finishes
        // the activity when it is missing.
        Intent intent = new Intent(context, PayRollHistoryActivity.class);
        intent.putExtra(PARCEL_PAYROLL, payRoll);
        return intent;
    }

    @Override
    protected void initActivityBeforePermissions(Bundle savedInstanceState) {
        // Binds the layout here, before initActivity uses mBindings.
        mBindings = DataBindingUtil.setContentView(this, getLayoutId());
        setTitle(R.string.activity_pay_roll_history_title);
    }

    @Override
    public void initActivity(Bundle bundle) {
        PayRoll payRoll = getIntent().getExtras().getParcelable(PARCEL_PAYROLL);
        if (payRoll == null) {
            finish();
            return;
        }

        // The adapter is attached empty, and the progress wrapper stays shown until onLoaded. The
        // task runs on the thread pool executor, so it does not queue behind AsyncTasks on the
        // default serial executor.
        mAdapter = new PayrollHistoryAdapter(this, payRoll);
        mBindings.activityPayrollTable.setAdapter(mAdapter);
        ViewUtils.setVisible(mBindings.activityPayrollProgressWrapper, true);
        mAsyncTask = BaseAsyncTask
                .create(payRoll,
                        (args, payRolls) -> load(args, payRolls),
                        pair -> onLoaded(pair)
                );
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @param pair <OnWebServiceResultError, Pair < List < Pair<BodyKey,Body> > , LinkedHashMap < Integer, LeftHeader > >
     */
    private void onLoaded(Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>> pair) {
        // On success, the no-history message is shown when no column was built, and the table gets
        // the data either way. On failure only the error text is set and the table keeps its
        // current contents. The progress wrapper is hidden in both cases.
        if (pair.first.isSuccess()) {
            if (pair.second.first.size() == 0) {
                mBindings.mainMessage.setText(R.string.no_history);
            } else {
                mBindings.mainMessage.setText(null);
            }

            mAdapter.swapData(pair.second.first, pair.second.second);
        } else {
            mBindings.mainMessage.setText(pair.first.getError());
        }

        ViewUtils.setVisible(mBindings.activityPayrollProgressWrapper, false);
    }

    /**
     * @return Pair< OnWebServiceResultError, Pair<List < Pair<BodyKey,Body> > , LinkedHashMap < Integer , LeftHeader > > >
     */
    private Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>> load(BaseAsyncTask<PayRoll, Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>>, OnItemListener<Pair<QuatenusWSUtils.OnWebServiceResultError, Pair<List<Pair<BodyKey, Body>>, LinkedHashMap<Integer, LeftHeader>>>>> task, PayRoll pPayRoll) {
        // Each fixed row has a short code for its header and a longer description for its popup;
        // the yes/no texts label allowance cells.
        String booleanYes = getString(R.string.generic_yes);
        String booleanNo = getString(R.string.generic_no);
        String paidTimeCode = getString(R.string.payroll_filter_paid_hours_i);
        String paidTimeDesc = getString(R.string.payroll_filter_paid_hours);
        String extraTimeCode = getString(R.string.payroll_filter_extra_hours_i);
        String extraTimeDesc = getString(R.string.payroll_filter_extra_hours);
        String actionUserCode = getString(R.string.payroll_filter_changed_by_i);
        String actionUserDesc = getString(R.string.payroll_filter_changed_by);

        /*ArrayMap<USER ID,TREE< epoch , Body > >*/
        ArrayMap<Integer, RangeMap<Long, Body>> arrayMap = new ArrayMap<>();
        // The insertion order of leftHeadersMap becomes the table's row order. arrayMap holds, per
        // acting user id, a range map from action-time windows to the Body of that window.
        LinkedHashMap<Integer, LeftHeader> leftHeadersMap = new LinkedHashMap<>();
        List<Pair<BodyKey, Body>> bodyList = new ArrayList<>();

        // One error holder is the listener for both requests, and its state is what onLoaded
        // checks.
        QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusXMLWebServices.Endpoints endpoints = QuatenusXMLWebServices.get();
        BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder()
                .setWSListener(onWebServiceResultError)
                .useToken()
                .build();

        //GET HISTORY
        if (!task.isCancelledBase()) {
            GetUserPayrollHistory request = new GetUserPayrollHistory(AppPrefs.get().getCompanyId(), pPayRoll.getPayRollId());
            GetUserPayrollHistoryResult response = executor.exec(token -> endpoints.getUserPayrollHistory(token, request));
            // The three fixed rows are added only when the history call returns rows, in the order
            // author, paid time, extra time.
            if (onWebServiceResultError.isSuccess() && response != null && response.getTotalRows() > 0 && response.getTotalRows() > 0) {
                leftHeadersMap.put(ID_ACTION_USER, new LeftHeader(ID_ACTION_USER, actionUserCode, actionUserDesc));
                leftHeadersMap.put(ID_PAID_TIME, new LeftHeader(ID_PAID_TIME, paidTimeCode, paidTimeDesc));
                leftHeadersMap.put(ID_EXTRA_TIME, new LeftHeader(ID_EXTRA_TIME, extraTimeCode, extraTimeDesc));

                for (GetUserPayrollHistoryResult.UserPayrollHistory row : response.getRows()) {
                    // Rows are grouped per user who made the change, so changes by different users
                    // at the same moment become separate columns.
                    RangeMap<Long, Body> userRangeMap = getUserRangeMap(arrayMap, row.getActionUserId());
                    // Reuses the Body whose window already covers this row's action time, or
                    // creates one stamped with that time and the author cell.
                    Body body = getRangeMapBody(userRangeMap, row);

                    body.putData(ID_PAID_TIME, new Body.SecondsElement(row.getPaidSeconds(), DateTimeUtils.formatIntervalSeconds(row.getPaidSeconds())));
                    body.putData(ID_EXTRA_TIME, new Body.SecondsElement(row.getExtraSeconds(), DateTimeUtils.formatIntervalSeconds(row.getExtraSeconds())));

                    // Maps ±ACTION_RANGE_MS around the action time to the Body. putCoalescing
                    // merges the range with any connected range already mapped to the same Body
                    // object, so the window grows. A row at 11,800 next to a window [9,000,
                    // 11,500] falls outside it and gets a new Body, and its range [10,800, 12,800]
                    // overwrites the earlier window's tail, leaving it [9,000, 10,800).
                    userRangeMap.putCoalescing(Range.closed(row.getActionDateEpochWithMilliseconds() - ACTION_RANGE_MS, row.getActionDateEpochWithMilliseconds() + ACTION_RANGE_MS), body);
                }
            }
        }

        //GET ALLOWANCES HISTORY
        if (!task.isCancelledBase()) {
            GetUserPayrollAllowanceHistory request = new GetUserPayrollAllowanceHistory(AppPrefs.get().getCompanyId(), pPayRoll.getPayRollId());
            GetUserPayrollAllowanceHistoryResult response = executor.exec(token -> endpoints.getUserPayrollAllowanceHistory(token, request));
            // Allowance rows join the same per-user windows as the history rows. A time change and
            // an allowance change made by one user within the window therefore share a column.
            if (onWebServiceResultError.isSuccess() && response != null && response.getTotalRows() > 0) {
                TreeMap<String, LeftHeader> allowancesTreeMap = new TreeMap<>();
                for (GetUserPayrollAllowanceHistoryResult.UserPayrollAllowanceHistory row : response.getRows()) {
                    RangeMap<Long, Body> userRangeMap = getUserRangeMap(arrayMap, row.getActionUserId());

                    Body body = getRangeMapBody(userRangeMap, row);

                    // Each allowance type is a row keyed by its type id; the cell shows whether
                    // that allowance is to be paid.
                    body.putData(row.getUserAllowanceTypeId(), new Body.BooleanElement(row.isToPay(), row.isToPay() ? booleanYes : booleanNo));

                    userRangeMap.putCoalescing(Range.closed(row.getActionDateEpochWithMilliseconds() - ACTION_RANGE_MS, row.getActionDateEpochWithMilliseconds() + ACTION_RANGE_MS), body);

                    // Adds the author row when only allowance rows exist. When it is already
                    // present, the put keeps its position in the LinkedHashMap.
                    leftHeadersMap.put(ID_ACTION_USER, new LeftHeader(ID_ACTION_USER, actionUserCode, actionUserDesc));
                    // Keyed by code, so allowance rows come out in code order; a code seen again
                    // replaces the header with the latest row's id and description.
                    allowancesTreeMap.put(row.getUserAllowanceTypeCode(), new LeftHeader(row.getUserAllowanceTypeId(), row.getUserAllowanceTypeCode(), row.getUserAllowanceTypeDescription()));
                }
                // Appends the allowance rows after the fixed rows, in code order.
                for (String code : allowancesTreeMap.keySet()) {
                    LeftHeader leftHeader = allowancesTreeMap.get(code);
                    leftHeadersMap.put(leftHeader.getId(), leftHeader);
                }
            }
        }

        //SORT
        if (!task.isCancelledBase()) {
            // For every user, each window's Body becomes one column keyed by the Body's epoch and
            // that user's id; the sort below then replaces this per-user order.
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer userId : arrayMap.keySet()) {
                RangeMap<Long, Body> rangeMap = arrayMap.get(userId);

                Map<Range<Long>, Body> rangeBodyMap1 = rangeMap.asDescendingMapOfRanges();
                for (Range<Long> key : rangeBodyMap1.keySet()) {
                    Body value = rangeBodyMap1.get(key);
                    // The column epoch is the action time of the row that opened the window, kept
                    // in its Body. For the merged [9,000, 11,500] the column epoch is 10,000.
                    bodyList.add(Pair.create(
                            new BodyKey(value.epoch, userId)
                            , value));
                    stringBuilder.setLength(0);
                }
            }

            // The comparator compares o2 with o1, so columns end up newest first across all users.
            // For epochs 5,000 and 9,000 it returns 1, placing 9,000 first. Collections.sort is
            // stable, so columns with equal epochs keep the order they were added in.
            Collections.sort(bodyList, (o1, o2) -> {
                long e1 = o2.first.getEpoch();
                long e2 = o1.first.getEpoch();
                return e1 < e2 ? -1 : (e1 == e2 ? 0 : 1);
            });
        }

        // When a step was skipped because of cancellation, the lists built so far are returned as
        // they are.
        return Pair.create(onWebServiceResultError, Pair.create(bodyList, leftHeadersMap));
    }

    /**
     * Creates and stores an empty TreeRangeMap the first time a user id is seen, so later rows by
     * that user share it.
     */
    private RangeMap<Long, Body> getUserRangeMap(final ArrayMap<Integer, RangeMap<Long, Body>> arrayMap, int userId) {
        RangeMap<Long, Body> rangeBodyMap = arrayMap.get(userId);
        if (rangeBodyMap == null) {
            rangeBodyMap = TreeRangeMap.create();
            arrayMap.put(userId, rangeBodyMap);
        }
        return rangeBodyMap;
    }

    /**
     * Looks up the window containing epoch. Only a new Body gets the epoch and the author cell, so
     * an existing window keeps the time and author of the row that opened it.
     */
    private Body getRangeMapBody(final RangeMap<Long, Body> rangeMap, long epoch, int actionUserId, String actionUserName, String actionUserLogin) {
        Body body = rangeMap.get(epoch);
        if (body == null) {
            body = new Body();
            body.epoch = epoch;
            body.putData(ID_ACTION_USER, new Body.UserElement(actionUserId, actionUserName, actionUserLogin));
        }
        return body;
    }

    /**
     * Both overloads pass the same five fields, taken from either row type.
     */
    private Body getRangeMapBody(final RangeMap<Long, Body> rangeMap, GetUserPayrollHistoryResult.UserPayrollHistory row) {
        return getRangeMapBody(rangeMap, row.getActionDateEpochWithMilliseconds(), row.getActionUserId(), row.getActionUserName(), row.getActionUserLogin());
    }

    private Body getRangeMapBody(final RangeMap<Long, Body> rangeMap, GetUserPayrollAllowanceHistoryResult.UserPayrollAllowanceHistory row) {
        return getRangeMapBody(rangeMap, row.getActionDateEpochWithMilliseconds(), row.getActionUserId(), row.getActionUserName(), row.getActionUserLogin());
    }

// ---------------------------------- GETTERS & SETTERS ------------------------------------------------

    @Override
    public String updateActionBarNameClock() {
        // The action bar shows the title set in initActivityBeforePermissions.
        return String.valueOf(getTitle());
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

// ---------------------------------- METHODS OVERRIDE -----------------------------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_roll_history;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    protected boolean showWaitDialog() {
        // The loading state is shown by the layout's progress wrapper, toggled in initActivity and
        // onLoaded.
        return false;
    }

    @Override
    protected void onDestroy() {
        // load checks this cancellation only between its steps, so it skips whatever steps remain
        // after the current one.
        if (mAsyncTask != null) {
            mAsyncTask.cancelBase();
        }
        super.onDestroy();
    }

}
