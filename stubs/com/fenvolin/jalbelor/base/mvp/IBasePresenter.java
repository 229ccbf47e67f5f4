// Stand-in for the host MVP framework: the marker of a presenter.
package com.fenvolin.jalbelor.base.mvp;

public interface IBasePresenter {
}
