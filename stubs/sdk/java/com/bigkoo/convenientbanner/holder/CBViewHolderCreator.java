/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo:convenientbanner): makes a holder for each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
