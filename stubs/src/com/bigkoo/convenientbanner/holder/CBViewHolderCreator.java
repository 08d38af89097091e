// Stand-in for ConvenientBanner's CBViewHolderCreator (not served here): makes one page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
