/* Model families: one ancestor model per kind of model the translations work on
   (relational, binary ER, n-ary ER). An ancestor has isAncestor = true and familyOID = its
   Family row; its constructs have the signature 'true', so any model built from the same
   super model constructs belongs to the family. */

INSERT INTO Model(OID, name, shortname, familyOID, isAncestor) VALUES(0, 'Relazionale', 'Rela', 1, true);
INSERT INTO Family(OID, modelOID) VALUES(1, 0);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(0, 'Tabella', 0, 'Relazionale', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(0, 4);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(1, 'Colonna', 0, 'Relazionale', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(1, 17);

INSERT INTO Model(OID, name, shortname, familyOID, isAncestor) VALUES(1, 'ERBinario', 'ERB', 2, true);
INSERT INTO Family(OID, modelOID) VALUES(2, 1);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(2, 'Entita', 1, 'ERBinario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(2, 0);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(3, 'AttributoDiEntita', 1, 'ERBinario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(3, 13);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(4, 'Relazione', 1, 'ERBinario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(4, 3);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(5, 'AttributoDiRelazione', 1, 'ERBinario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(5, 16);

INSERT INTO Model(OID, name, shortname, familyOID, isAncestor) VALUES(2, 'ERNario', 'ERN', 3, true);
INSERT INTO Family(OID, modelOID) VALUES(3, 2);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(6, 'Entita', 2, 'ERNario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(6, 0);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(7, 'AttributoDiEntita', 2, 'ERNario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(7, 13);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(8, 'Relazione', 2, 'ERNario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(8, 2);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(9, 'PartecipanteInRelazione', 2, 'ERNario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(9, 14);
INSERT INTO MM_Construct(OID, name, modelOID, modelName, signature, bonds) VALUES(10, 'AttributoDiRelazione', 2, 'ERNario', 'true', 'true');
INSERT INTO Mapping_MC_SMC(constructOID_M, constructOID_SM) VALUES(10, 15);
