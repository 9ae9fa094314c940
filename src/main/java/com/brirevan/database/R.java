package com.brirevan.database;

public final class R {

  private R() {}

  public static final class string {

    /**
     * 应用名称
     */
    public static final int app_name = 2131361838;

    private string() {}
  }

}
