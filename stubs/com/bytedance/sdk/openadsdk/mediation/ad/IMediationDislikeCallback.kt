// Stand-in (stubs/) for the ad-mediation SDK: no SDK runs. An adapter's call... methods report to the
// host that loaded it.
package com.bytedance.sdk.openadsdk.mediation.ad

interface IMediationDislikeCallback
