// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, a tab-indicator library that is
// not served): the part of its API the app uses, working as the library does in the simple case.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
