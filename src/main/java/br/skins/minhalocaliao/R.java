package br.skins.minhalocaliao;

/** Wrapper class for accessing resources packaged with an application. */
public final class R {
  private R() {}

  /** Resources class for color identifiers. */
  public static final class color {
    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f0502e6;

    public static final int purple_500 = 0x7f0502e7;

    public static final int purple_700 = 0x7f0502e8;

    public static final int teal_200 = 0x7f0502f5;

    public static final int teal_700 = 0x7f0502f6;

    public static final int white = 0x7f0502f9;

    private color() {}
  }

  /** Resources class for id identifiers. */
  public static final class id {
    public static final int ad_view_container = 0x7f080046;

    public static final int layoutPrincipal = 0x7f0800f1;

    public static final int map_fragment = 0x7f0800fc;

    public static final int progress_circular = 0x7f08015f;

    public static final int swipeRefreshLayout = 0x7f0801b7;

    public static final int textFuso = 0x7f0801ca;

    public static final int textIP = 0x7f0801cb;

    public static final int textLocalizacao = 0x7f0801cc;

    private id() {}
  }

  /** Resources class for layout identifiers. */
  public static final class layout {
    public static final int activity_main = 0x7f0b001c;

    private layout() {}
  }

  /** Resources class for mipmap identifiers. */
  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    private mipmap() {}
  }

  /** Resources class for string identifiers. */
  public static final class string {
    public static final int app_name = 0x7f0f001c;

    private string() {}
  }

  /** Resources class for style identifiers. */
  public static final class style {
    public static final int Theme_MinhaLocaliaçãoIP = 0x7f100269;

    private style() {}
  }

  /** Resources class for xml identifiers. */
  public static final class xml {
    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int network_security_config = 0x7f120003;

    private xml() {}
  }
}
