package com.dornevan.soap;

/**
 * A namespace declaration: its uri and the identifier (prefix) that refers to it.
 */
public class SoapNamespace {

    private String namespace;
    private String identificador;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }
}
