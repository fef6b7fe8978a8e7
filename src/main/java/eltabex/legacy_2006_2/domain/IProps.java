package eltabex.legacy_2006_2.domain;

/** Display properties looked up by number (the numbers are constants of the implementing class). */
public interface IProps {
	<T> T get(int prop);
}
