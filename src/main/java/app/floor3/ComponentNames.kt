package app.floor3

import com.taobao.android.ultron.common.model.IDMComponent

/** The component's name as [IDMComponent.name] gives it; "" for no component. */
fun getComponentName(component: IDMComponent?): String = component?.name() ?: ""
