// Stand-in for the absent core of the ad SDK (com.qq.e.comm.pi.IBidding): the public ad SDK's bidding ad.
package com.qq.e.comm.pi;

public interface IBidding {
}
