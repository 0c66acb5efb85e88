// Stand-in of the Unity Ads SDK (no registry serves it): show options, none used.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
