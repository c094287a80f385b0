package com.baidu.duer.superapp.core.permission

/**
 * 权限申请信息
 * @property permission 权限字符串
 * @property nameRes 权限名字
 * @property descTitleRes 权限描述标题
 * @property descMessageRes 权限详细描述
 * @property showPurpose 是否需要显示用途
 */
class PermissionInfo(
    val permission: String,
    val nameRes: Int = 0,
    val descTitleRes: Int = 0,
    val descMessageRes: Int = 0,
    val showPurpose: Boolean = false
) {
    /**
     * Resource ids print as raw integers. Equality is by reference, because this is not a data
     * class.
     */
    override fun toString(): String {
        return "PermissionInfo(" +
                "permission=$permission, " +
                "name=$nameRes, " +
                "descTitle=$descTitleRes, " +
                "descMessage=$descMessageRes, " +
                "showPurpose=$showPurpose" +
                ")"
    }
}
