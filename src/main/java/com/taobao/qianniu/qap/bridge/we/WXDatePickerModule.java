/*
 * Weex module whose show method opens a ChangeBirthDialog bottom sheet for picking a date, time,
 * date-time or month. show URL-decodes and parses the JSON params and checks the type.
 * showBottomSheetDialog then reads the fields and parses the default value and the optional range
 * with a format chosen from the type and whether seconds are present. It configures the dialog
 * with those values. successCallback fires as soon as the dialog is shown, the picked value or a
 * cancel goes through infoCallback, and failCallback reports parse errors, unsupported types or a
 * non-Activity context. Empty params produce no callback at all.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.taobao.qianniu.qap.bridge.we.component.ChangeBirthDialog;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日期控件
 */
public class WXDatePickerModule extends WXModule {

    private String TAG = "LazadaDatePickerModule";


    /**
     * 根据传入的值修正是否显示秒：值中带秒时返回 "1"
     */
    private String getNewSecond(String showSecond, String type, @NonNull String value) {
        // Any showSecond other than "0" is returned untouched; only "0" can be raised to "1".
        if (!TextUtils.equals(showSecond, "0")) {
            return showSecond;
        }
        if (type.equals("date")) {
            return showSecond;
        } else if (type.equals("time")) {
            // Counting ":"-separated parts decides: "12:34:56" splits into 3 parts and returns
            // "1", while "12:34" splits into 2 and keeps "0".
            String[] timeInfoList = value.split(":");
            if (timeInfoList.length == 3) {
                return "1";
            } else {
                return showSecond;
            }
        } else if (type.equals("datetime")) {
            // A yyyy-MM-dd HH:mm:ss value also splits into 3 parts, because the date part uses "-"
            // and adds no colons.
            String[] datetimeInfoList = value.split(":");
            if (datetimeInfoList.length == 3) {
                return "1";
            } else {
                return showSecond;
            }
        } else if (type.equals("month")) {
            return showSecond;
        } else {
            // Unknown types are only logged, and showSecond is returned unchanged.
            QAPLogUtils.e(TAG, "getSimpleDateFormatFromType: not support type");
        }
        return showSecond;
    }

    /**
     * 获取格式化的标准
     */
    private SimpleDateFormat getSimpleDateFormatFromType(String type, String showSecond) {
        // yyyy-MM-dd HH:mm:ss is kept for an unknown type; seconds are dropped only when
        // showSecond is exactly "0".
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (type.equals("date")) {
            defaultFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else if (type.equals("time")) {
            if (TextUtils.equals("0", showSecond)) {
                defaultFormat = new SimpleDateFormat("HH:mm");
            } else {
                defaultFormat = new SimpleDateFormat("HH:mm:ss");
            }
        } else if (type.equals("datetime")) {
            if (TextUtils.equals("0", showSecond)) {
                defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            } else {
                defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
        } else if (type.equals("month")) {
            defaultFormat = new SimpleDateFormat("yyyy-MM");
        } else {
            QAPLogUtils.e(TAG, "getSimpleDateFormatFromType: not support type");
        }
        return defaultFormat;
    }


    /**
     * Sends the exception message under "result", prefixed with "String array expected,", to
     * errorCallback.
     */
    public void catchException(Exception e, JSCallback errorCallback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("result", "String array expected," + e.getMessage());
        errorCallback.invoke(map);
    }


    @JSMethod
    public void show(String params, final JSCallback successCallback, final JSCallback failCallback, final JSCallback infoCallback) {

        // A non-Activity context is reported through failCallback instead of opening the dialog.
        if (mWXSDKInstance.getContext() instanceof Activity) {

            if (!TextUtils.isEmpty(params)) {
                //对传入的js字符串进行urldecode

                try {
                    // URL decoding also turns "+" into a space, so a literal "+" in the JSON has
                    // to arrive percent-encoded.
                    params = URLDecoder.decode(params, "utf-8");
                    JSONObject jsonObject = new JSONObject(params);


                    String type = jsonObject.optString("type");
                    // Type matching is case-insensitive, so "dateTime" also accepts "datetime";
                    // all four types go to the same dialog code, which lowercases the type itself.
                    if ("date".equalsIgnoreCase(type)) {
                        showBottomSheetDialog(jsonObject, successCallback, failCallback, infoCallback);

                    } else if ("time".equalsIgnoreCase(type)) {
                        showBottomSheetDialog(jsonObject, successCallback, failCallback, infoCallback);

                    } else if ("dateTime".equalsIgnoreCase(type)) {
                        showBottomSheetDialog(jsonObject, successCallback, failCallback, infoCallback);
                    } else if ("month".equalsIgnoreCase(type)) {
                        showBottomSheetDialog(jsonObject, successCallback, failCallback, infoCallback);
                    } else {
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("result", "Unsupported picker type: " + type);
                        // For example, type "week" gives {"result":"Unsupported picker type:
                        // week"}.
                        failCallback.invoke(map);
                    }

                } catch (Exception e) {
                    // showBottomSheetDialog catches its own exceptions, so this catch mainly sees
                    // URL-decoding and JSON parse errors.
                    QAPLogUtils.e(TAG, "show picker failed! param :" + params, e);
                    if (failCallback != null) {
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("result", "failed");
                        failCallback.invoke(map);
                    }
                }


            }
        } else {
            QAPLogUtils.e(TAG, "When call alert mWXSDKInstance.getContext() must instanceof Activity");
            HashMap<String, Object> map = new HashMap<>(1);
            map.put("result", "failed : Activity may be finished! ");
            if (failCallback != null) {
                failCallback.invoke(map);
            }
        }

    }


    /**
     * 弹出底部日期选择框
     *
     * @param jsonObject 接口传入的参数
     */
    public void showBottomSheetDialog(JSONObject jsonObject, JSCallback successCallback, final JSCallback failCallback, final JSCallback infoCallback) {
        try {
            // getJSONArray throws when "range" is absent, so "range" is required. The outer catch
            // logs and reports a failure.
            JSONArray range = jsonObject.getJSONArray("range");
            // optString gives "" when "default" is absent, which leaves the calendar at the
            // current time.
            String defaultValue = jsonObject.optString("default");
            String type = jsonObject.optString("type").toLowerCase();
            String title = jsonObject.optString("title");
            boolean maskClosable = jsonObject.optBoolean("maskClosable", true);
            // show_second defaults to "0", meaning no seconds unless the values themselves carry
            // them.
            String showSecond = jsonObject.optString("show_second", "0");

            // The format is chosen from the full default value. For example, type "time",
            // show_second "0" and default "12:34:56" yield "1" and therefore HH:mm:ss.
            final SimpleDateFormat defaultFormat = getSimpleDateFormatFromType(type, getNewSecond(showSecond, type, defaultValue));
            final Calendar calendar = Calendar.getInstance();

            // An empty default or one containing "NaN" keeps the calendar at the current time.
            if (!TextUtils.isEmpty(defaultValue) && !defaultValue.contains("NaN")) {
                try {
                    // 如果是时间格式HH:mm:ss ，但是直接传入yyyy-MM-dd HH:mm:ss 的默认时间
                    if ("time".equals(type) && defaultValue.length() >= 8) {
                        // The format was chosen from the full value, which has 3 colon-separated
                        // parts and so gives HH:mm:ss; that matches the 8 trailing characters kept
                        // here.
                        defaultValue = defaultValue.substring(defaultValue.length() - 8);
                    }

                    // If this parse fails, the catch retries with the seconds format. If that also
                    // fails, the ParseException escapes to the outer catch and failCallback gets
                    // "failed".
                    calendar.setTime(defaultFormat.parse(defaultValue));
                } catch (ParseException e) {
                    // 当默认格式错误的时候使用带秒的格式
                    calendar.setTime(getSimpleDateFormatFromType(type, "1").parse(defaultValue));
                }
            }

            final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mWXSDKInstance.getContext());
            // Calendar.MONTH is zero-based, so adding 1 gives the dialog months 1 to 12.
            mChangeBirthDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)); //初始化时间
            mChangeBirthDialog.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)); //初始化时间
            if (range != null) {
                // 设置 ：最大值和最小值的限定范围
                String timeStart = range.optString(0);
                // optString returns "" for a missing index, so a range with fewer than two entries
                // sets no limits.
                String timeEnd = range.optString(1);

                if (!TextUtils.isEmpty(timeStart) && !TextUtils.isEmpty(timeEnd) && !timeStart.contains("NaN") && !timeEnd.contains("NaN")) {
                    Calendar c3 = Calendar.getInstance();
                    Calendar c4 = Calendar.getInstance();
                    final SimpleDateFormat startDateFormat = getSimpleDateFormatFromType(type, getNewSecond(showSecond, type, timeStart));
                    // isFail becomes true when either bound fails both formats; the dialog is then
                    // shown without any range.
                    boolean isFail = false;
                    try {
                        c3.setTime(startDateFormat.parse(timeStart));
                    } catch (ParseException e) {
                        try {
                            c3.setTime(getSimpleDateFormatFromType(type, "1").parse(timeStart));
                        } catch (Exception e2) {
                            QAPLogUtils.e(TAG, "showBottomSheetDialog: ", e);
                            isFail = true;
                        }

                    }

                    final SimpleDateFormat endDateFormat = getSimpleDateFormatFromType(type, getNewSecond(showSecond, type, timeEnd));

                    try {
                        c4.setTime(endDateFormat.parse(timeEnd));
                    } catch (ParseException e) {
                        try {
                            c4.setTime(getSimpleDateFormatFromType(type, "1").parse(timeEnd));
                        } catch (Exception e2) {
                            QAPLogUtils.e(TAG, "showBottomSheetDialog: ", e);

                            isFail = true;
                        }
                    }

                    if (!isFail) {
                        // 保证范围的起点小于终点
                        if (c3.getTimeInMillis() < c4.getTimeInMillis()) {
                            mChangeBirthDialog.setRange(c3, c4); //设置范围
                        } else {
                            // 起止颠倒时交换后设置
                            mChangeBirthDialog.setRange(c4, c3); //设置范围
                        }

                    }

                }
            }

            mChangeBirthDialog.setType(type);
            mChangeBirthDialog.setTitle(title);


            mChangeBirthDialog.show();

            if (maskClosable) {
                mChangeBirthDialog.setCanceledOnTouchOutside(true);  // 设置点击屏幕Dialog消失
            } else {
                mChangeBirthDialog.setCanceledOnTouchOutside(false);  // 设置点击屏幕Dialog不消失
            }


            // Selections are formatted as HH:mm:ss for "time" and as yyyy-MM-dd HH:mm:ss for every
            // other type, whatever show_second says, and are sent to infoCallback as a plain
            // string.
            mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {    //点击确定按钮事件监听
                @Override
                public void onSelected(Calendar item) {
                    SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if ("time".equals(type)) {
                        defaultFormat = new SimpleDateFormat("HH:mm:ss");
                    }
                    infoCallback.invoke(defaultFormat.format(item.getTime()));
                }

                @Override
                public void onCancel() {
                    // Cancel is reported to infoCallback as {"result":"cancel","cancel":"true"},
                    // not through failCallback.
                    HashMap<String, Object> map = new HashMap<>(1);
                    map.put("result", "cancel");
                    map.put("cancel", "true");
                    infoCallback.invoke(map);
                }
            });
            // Every key event is consumed. Only the release of BACK dismisses the dialog and is
            // reported as a cancel through infoCallback.
            mChangeBirthDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Checking ACTION_UP means one press of BACK reports the cancel once, not on
                    // both the down and up events.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        mChangeBirthDialog.dismiss();
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put("result", "cancel");
                        map.put("cancel", "true");
                        infoCallback.invoke(map);
                    }
                    return true;

                }
            });
            // Success only means the dialog opened; the chosen value arrives later through
            // infoCallback.
            if (successCallback != null) {
                successCallback.invoke(null);
            }
        } catch (Exception e) {
            // Parse errors from above and errors raised while building or showing the dialog all
            // end here as {"result":"failed"}.
            QAPLogUtils.e(TAG, "showBottomSheetDialog: ", e);
            if (failCallback != null) {
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("result", "failed");
                failCallback.invoke(map);
            }
        }

    }
}
