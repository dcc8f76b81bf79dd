/*
 * Builds the personal-settings screen: initView wires each row to a click handler that opens an
 * activity, opens a web page by key and label, or starts an update check. Some rows also record an
 * analytics event first. The update check sends an UpdateRequest through the retrofit service in a
 * coroutine and parses the returned configValue JSON into an UpdateInfoBean with Gson. It then
 * compares the bean's versionId with the installed version name and shows either a
 * NewVersionDialog or a toast. initView calls requireView, so it must run once the layout from
 * setLayoutResId exists.
 */
package com.xy.weather.mornlight.ui.mine

import android.content.Intent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.api.WKRetrofitClient
import com.xy.weather.mornlight.bean.UpdateInfoBean
import com.xy.weather.mornlight.bean.UpdateRequest
import com.xy.weather.mornlight.dialog.NewVersionDialog
import com.xy.weather.mornlight.ui.base.WKBaseFragment
import com.xy.weather.mornlight.ui.wb.WebHelper
import com.xy.weather.mornlight.util.AppUtils
import com.xy.weather.mornlight.util.ToastUtils
import com.xy.weather.mornlight.util.WTAppSizeUtils
import com.xy.weather.mornlight.util.WTChannelUtil
import com.xy.weather.mornlight.util.WTMmkvUtil
import com.xy.weather.mornlight.util.WTRxUtils
import com.xy.weather.mornlight.util.WTStatusBarUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MineFragment : WKBaseFragment() {

    /**
     * Each newer-version result replaces this with a new dialog instance.
     */
    var versionDialog: NewVersionDialog? = null

    /**
     * Bad code, missing data, empty config, status other than 1 and no newer version show the
     * "already latest" toast; an exception (network, server or malformed config) shows that the
     * check failed.
     */
    private fun checkupdate(){
        // The request is built fresh on each click; channelName is read from the activity, so the
        // fragment must be attached.
        val request = UpdateRequest().apply {
            appSource = "cgtq"
            channelName = WTChannelUtil.getChannel(requireActivity())
            configKey = "version_message_info"
        }
        // The job runs in the view's lifecycle scope, so every request ends with the view;
        // checkUpdateJob keeps the most recent one.
        checkUpdateJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The call runs inside the coroutine, and any exception it throws skips the
                // remaining checks and goes to the catch below.
                val data = WKRetrofitClient(1).service.getUpdate(request)
                if (data.code == 200 && data.data != null) {
                    if (data.data!!.configValue == null || data.data!!.configValue.isNullOrEmpty()) {
                        ToastUtils.showShort("您已是最新版本")
                    } else {
                        // configValue holds JSON text, and malformed JSON makes Gson throw into
                        // the catch.
                        val updateBean = Gson().fromJson(data.data!!.configValue, UpdateInfoBean::class.java)
                        // The status comes from the response wrapper, not from the parsed bean;
                        // only the value 1 allows an update prompt.
                        if (data.data!!.status==1){
                            if (updateBean != null) {
                                if (updateBean.versionId != null){
                                    // The installed version name goes first and the server
                                    // versionId second; a true result means the server version
                                    // counts as newer.
                                    if (WTAppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateBean.versionId!!)){
                                        // A null versionBody, downloadUrl or mustUpdate throws
                                        // here and lands in the catch, which shows that the
                                        // check failed.
                                        versionDialog = NewVersionDialog(requireActivity(), updateBean.versionId!!,updateBean.versionBody!!,updateBean.downloadUrl!!,updateBean.mustUpdate!!)
                                        versionDialog!!.show()
                                    }else{
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                            }
                        }else{
                            ToastUtils.showShort("您已是最新版本")
                        }

                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastUtils.showShort("检测更新失败")
            }
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {
    }

    /**
     * This stays null until the first update check launches.
     */
    var checkUpdateJob:Job? = null
    /**
     * The request is cancelled with the view, so requireActivity and the dialog are not used after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        checkUpdateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        WTStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_mine_top))
        // True is stored under the key isFirst2 every time the view is built.
        WTMmkvUtil.set("isFirst2", true)

        // 权限设置
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_permission_setting), object : WTRxUtils.OnEvent {
            // Every row registers through WTRxUtils.doubleClick with an OnEvent callback; the
            // user-agreement and feedback rows pass an extra 1L argument, and the others use the
            // default.
            override fun onEventClick() {
                val activity = requireActivity()
                activity.startActivity(Intent(activity, WKProtectActivity::class.java))
            }
        })
        // 关于我们
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_about), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                // The named analytics event is recorded before navigating; only the about,
                // privacy, user-agreement, feedback and update rows send one.
                MobclickAgent.onEvent(requireContext(), "gywm")
                val activity = requireActivity()
                activity.startActivity(Intent(activity, WKAboutUsActivity::class.java))
            }
        })
        // 隐私协议
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_ys), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "ysxy")
                // showWeb1 receives a page key and the label to show with it.
                WebHelper.showWeb1(
                    requireContext(),
                    "privacy_agreement",
                    "隐私协议"
                )
            }
        })
        // 用户协议
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_user), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "yhxy")
                WebHelper.showWeb1(
                    requireContext(),
                    "user_agreement",
                    "用户协议"
                )
            }
        },1L)
        // 第三方sdk
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_sdk), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb1(
                    requireContext(),
                    "sdk_list_agreement",
                    "第三方SDK列表"
                )
            }

        })

        // 个人信息收集清单
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_detailed), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb1(
                    requireContext(),
                    "detailed_list_agreement",
                    "收集个人信息明示清单"
                )
            }

        })
        //反馈
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_feedback), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "yjfk")
                val activity = requireActivity()
                activity.startActivity(Intent(activity, WKFeedbackActivity::class.java))
            }

        },1L)
        // 检测更新
        WTRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.rl_lxkf_mine), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "jcgx")
                // Each click starts a new check and a new request, even if an earlier one is still
                // running.
                checkupdate()
            }

        })
    }

}
