/*
 * Shared base for query property objects: it holds the data source and defines a self-typed
 * builder that subclass builders extend. Subclass constructors pass their builder up to this
 * constructor so the data source is copied before their own fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;

public abstract class AbstractQueryProperties {

  private AbstractDataSource dataSource;

  protected AbstractQueryProperties() {}

  protected AbstractQueryProperties(final AbstractQueryPropertiesBuilder<?, ?> b) {
    this.dataSource = b.dataSource;
  }

  public AbstractDataSource getDataSource() {
    return dataSource;
  }

  /**
   * C is the product and B the concrete builder; self() lets dataSource() return B, so subclass
   * setters can follow it in the same chain.
   */
  public static abstract class AbstractQueryPropertiesBuilder<C extends AbstractQueryProperties,
      B extends AbstractQueryPropertiesBuilder<C, B>> {
    private AbstractDataSource dataSource;

    protected abstract B self();

    public abstract C build();

    public B dataSource(final AbstractDataSource dataSource) {
      this.dataSource = dataSource;
      return self();
    }

    @Override
    public String toString() {
      return "AbstractQueryProperties.AbstractQueryPropertiesBuilder(" + "dataSource=" + this.dataSource + ")";
    }
  }
}
