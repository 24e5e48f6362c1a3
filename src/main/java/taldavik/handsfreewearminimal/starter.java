package taldavik.handsfreewearminimal;

/** A module of the project that holds no code; blecd names it in a field. */
public class starter {
}
