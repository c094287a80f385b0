/*
 * Public version of ProtectedUnPeekLiveData: setValue and postValue become public, and Builder
 * creates an instance whose null handling is fixed when it is built.
 */
package com.baidu.duer.superapp.device.base;

public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    @Override
    public void setValue(T t) {
        super.setValue(t);
    }

    @Override
    public void postValue(T t) {
        super.postValue(t);
    }

    public static class Builder<T> {

        private boolean allowNullValues;

        /**
         * allowNullValues defaults to false, so a built instance drops null values unless
         * setAllowNullValues(true) was called.
         */
        public UnPeekLiveData<T> build() {
            UnPeekLiveData<T> liveData = new UnPeekLiveData<>();
            liveData.allowNullValues = allowNullValues;
            return liveData;
        }

        public Builder<T> setAllowNullValues(boolean allowNullValues) {
            this.allowNullValues = allowNullValues;
            return this;
        }
    }
}
