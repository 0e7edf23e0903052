package org.soltetor.core.container;

public class DatasetBuilder extends AbstractContainerBuilder<Dataset> {

    /**
     * 0 is the default when date is not set; the value is taken as milliseconds.
     */
    protected long date = 0L;

    /**
     * Defines the date value of this Dataset.
     * @param val Date value (in milliseconds)
     * @return DatasetBuilder
     */
    public DatasetBuilder date(long val) {
        date = val;
        return this;
    }


    @Override
    public Dataset build() {
        return new Dataset(this);
    }



}
