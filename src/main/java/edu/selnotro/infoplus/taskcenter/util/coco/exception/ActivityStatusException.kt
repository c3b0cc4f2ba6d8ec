package edu.selnotro.infoplus.taskcenter.util.coco.exception

/**
 * 宿主 activity 为空、正在结束或已销毁时抛出
 */
class ActivityStatusException : RuntimeException("activity is null, finishing or destroyed")
