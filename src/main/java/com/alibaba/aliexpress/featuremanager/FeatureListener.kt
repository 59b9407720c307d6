package com.alibaba.aliexpress.featuremanager

import splitinstall.SessionState
import tasks.Task

/**
 * Told of a feature request's install task (success with its session id, failure, completion) and
 * of each state of its install session.
 */
interface FeatureListener {
    fun onSuccess(featureRequest: FeatureRequest, installState: SessionState?, result: Any?)

    fun onFailure(featureRequest: FeatureRequest, e: Exception)

    fun onStateUpdate(featureRequest: FeatureRequest, installState: SessionState)

    fun onComplete(featureRequest: FeatureRequest, installTask: Task<*>)
}
