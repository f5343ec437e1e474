// Stand-in for the old AdMob SDK's Ad (com.google.ads 6.x, not served by any registry): what listeners are told about.
package com.google.ads;

public interface Ad {
}
